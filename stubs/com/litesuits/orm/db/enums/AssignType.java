// Stands in for LiteOrm's AssignType (the ORM is not served): how a primary key gets its value.
package com.litesuits.orm.db.enums;

public enum AssignType {
    /** The key is set by the object itself. */
    BY_MYSELF,
    /** The database hands out the key on insert; it is written back into the object. */
    AUTO_INCREMENT
}
