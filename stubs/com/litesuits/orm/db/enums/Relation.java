// Stands in for LiteOrm's Relation (the ORM is not served): the kind of a @Mapping field.
package com.litesuits.orm.db.enums;

public enum Relation {
    OneToMany
}
