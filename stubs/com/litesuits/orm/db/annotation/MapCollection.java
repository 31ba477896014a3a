// Stands in for LiteOrm's @MapCollection annotation (the ORM is not served): the collection class
// the LiteOrm replacement fills when it reads a mapped field back.
package com.litesuits.orm.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Collection;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MapCollection {
    Class<? extends Collection> value();
}
