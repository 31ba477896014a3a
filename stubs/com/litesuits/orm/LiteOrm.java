// Stands in for LiteOrm (the ORM is not served): a small object store over Android's SQLite with
// just what the app calls. A table per @Table class, a column per field (@Column renames, @Ignore,
// static and @Mapping fields are left out), @PrimaryKey AUTO_INCREMENT keys written back after an
// insert, @Unique columns, and for the cascade instance @Mapping(OneToMany) collections kept in a
// link table (parent key, child key, position) and read back in order with their parent.
// Booleans are stored as "true"/"false", dates as milliseconds, enums by name.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.MapCollection;
import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiteOrm {
    private static final String TAG = "LiteOrm";
    private final SQLiteDatabase db;
    private final boolean cascade;
    private final Map<Class<?>, Entity> entities = new HashMap<>();
    private boolean debugged;

    private LiteOrm(Context context, String dbName, boolean cascade) {
        this.db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        this.cascade = cascade;
    }

    /** An instance that also writes, reads and deletes the @Mapping collections of an object. */
    public static LiteOrm newCascadeInstance(Context context, String dbName) {
        return new LiteOrm(context, dbName, true);
    }

    /** When true, each statement is logged. */
    public void setDebugged(boolean debugged) {
        this.debugged = debugged;
    }

    /** Inserts, or replaces the row with the same key or unique value; 1 on success, -1 on failure. */
    public synchronized long save(Object entity) {
        return insert(entity, ConflictAlgorithm.Replace) > 0 ? 1 : -1;
    }

    /** Returns the new row id, or -1 when the conflict algorithm stopped the insert. */
    public synchronized long insert(Object entity, ConflictAlgorithm algorithm) {
        Entity e = entity(entity.getClass());
        db.beginTransaction();
        try {
            ContentValues values = e.values(entity);
            log("insert " + e.table + " " + values);
            long rowId = db.insertWithOnConflict(e.table, null, values, algorithm.sqlite);
            if (rowId == -1) {
                return -1;
            }
            if (e.autoKey) {
                e.setKey(entity, rowId);
            }
            saveMappings(e, entity);
            db.setTransactionSuccessful();
            return rowId;
        } catch (SQLException ex) {
            log("insert failed: " + ex.getMessage());
            return -1;
        } finally {
            db.endTransaction();
        }
    }

    public synchronized long update(Object entity) {
        return update(entity, ConflictAlgorithm.Abort);
    }

    /** Rewrites the row with the object's key; returns the number of rows changed, -1 on failure. */
    public synchronized long update(Object entity, ConflictAlgorithm algorithm) {
        Entity e = entity(entity.getClass());
        db.beginTransaction();
        try {
            ContentValues values = e.values(entity);
            log("update " + e.table + " " + values);
            int rows = db.updateWithOnConflict(e.table, values, e.keyWhere(), e.keyArgs(entity), algorithm.sqlite);
            if (rows > 0) {
                saveMappings(e, entity);
                db.setTransactionSuccessful();
            }
            return rows;
        } catch (SQLException ex) {
            log("update failed: " + ex.getMessage());
            return -1;
        } finally {
            db.endTransaction();
        }
    }

    /** Deletes the row with the object's key and its links; the linked objects stay. */
    public synchronized long delete(Object entity) {
        Entity e = entity(entity.getClass());
        db.beginTransaction();
        try {
            int rows = db.delete(e.table, e.keyWhere(), e.keyArgs(entity));
            log("delete " + e.table + ": " + rows);
            if (cascade) {
                for (Link link : e.links) {
                    db.delete(link.table, "parent = ?", e.keyArgs(entity));
                }
            }
            db.setTransactionSuccessful();
            return rows;
        } finally {
            db.endTransaction();
        }
    }

    public synchronized <T> ArrayList<T> query(Class<T> type) {
        return read(type, null, null);
    }

    /**
     * Only the builder's where clause and its arguments are applied in this stub; the ordering,
     * grouping and limits that LiteOrm's QueryBuilder can carry are not.
     */
    public synchronized <T> ArrayList<T> query(QueryBuilder<T> builder) {
        return read(builder.getQueryClass(), builder.getWhere(), builder.getWhereArgs());
    }

    private <T> ArrayList<T> read(Class<T> type, String where, String[] args) {
        Entity e = entity(type);
        ArrayList<T> result = new ArrayList<>();
        Cursor c = db.query(e.table, null, where, args, null, null, null);
        try {
            while (c.moveToNext()) {
                result.add(type.cast(e.fromCursor(c)));
            }
        } finally {
            c.close();
        }
        if (cascade) {
            for (T parent : result) {
                readMappings(e, parent);
            }
        }
        return result;
    }

    private void saveMappings(Entity e, Object parent) {
        if (!cascade) {
            return;
        }
        for (Link link : e.links) {
            String[] parentKey = e.keyArgs(parent);
            db.delete(link.table, "parent = ?", parentKey);
            Collection<?> children = (Collection<?>) get(link.field, parent);
            if (children == null) {
                continue;
            }
            int position = 0;
            for (Object child : children) {
                if (insert(child, ConflictAlgorithm.Replace) == -1) {
                    throw new SQLException("Cannot save " + child + " of " + e.table);
                }
                ContentValues row = new ContentValues();
                row.put("parent", parentKey[0]);
                row.put("child", link.child.keyArgs(child)[0]);
                row.put("position", position++);
                db.insertOrThrow(link.table, null, row);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void readMappings(Entity e, Object parent) {
        for (Link link : e.links) {
            Collection<Object> children;
            try {
                children = (Collection<Object>) link.collection.newInstance();
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
            Cursor c = db.rawQuery("SELECT c.* FROM \"" + link.child.table + "\" c JOIN \"" + link.table
                    + "\" m ON c.\"" + link.child.key.column + "\" = m.child WHERE m.parent = ? ORDER BY m.position",
                    e.keyArgs(parent));
            try {
                while (c.moveToNext()) {
                    children.add(link.child.fromCursor(c));
                }
            } finally {
                c.close();
            }
            set(link.field, parent, children);
        }
    }

    private Entity entity(Class<?> type) {
        Entity e = entities.get(type);
        if (e == null) {
            e = new Entity(type);
            entities.put(type, e);
            log(e.createSql);
            // An existing table is left as it is, so a field added to the class later gets no
            // column here, whereas LiteOrm adds the missing columns to the table.
            db.execSQL(e.createSql);
            for (Link link : e.links) {
                db.execSQL("CREATE TABLE IF NOT EXISTS \"" + link.table + "\" (parent " + e.key.sqlType
                        + ", child " + link.child.key.sqlType + ", position INTEGER)");
            }
        }
        return e;
    }

    private void log(String message) {
        if (debugged) {
            Log.d(TAG, message);
        }
    }

    private static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static void set(Field field, Object target, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** One stored field. */
    private static class Prop {
        final Field field;
        final String column;
        final String sqlType;

        Prop(Field field) {
            this.field = field;
            field.setAccessible(true);
            Column c = field.getAnnotation(Column.class);
            this.column = c == null ? field.getName() : c.value();
            Class<?> t = field.getType();
            if (t == int.class || t == long.class || t == short.class || t == byte.class || t == Integer.class
                    || t == Long.class || t == Short.class || t == Byte.class || t == Date.class) {
                sqlType = "INTEGER";
            } else if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
                sqlType = "REAL";
            } else if (t == String.class || t == boolean.class || t == Boolean.class || t.isEnum()) {
                sqlType = "TEXT";
            } else {
                // Any other field type is refused in this stub; LiteOrm can also store byte arrays
                // and serializable objects as blobs.
                throw new IllegalArgumentException("Unsupported column type " + t + " of " + field);
            }
        }

        String toSql(Object target) {
            Object v = get(field, target);
            if (v == null) {
                return null;
            }
            if (v instanceof Date) {
                return String.valueOf(((Date) v).getTime());
            }
            if (v instanceof Enum) {
                return ((Enum<?>) v).name();
            }
            return String.valueOf(v);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        void fromSql(Object target, Cursor c, int index) {
            Class<?> t = field.getType();
            if (c.isNull(index)) {
                if (!t.isPrimitive()) {
                    set(field, target, null);
                }
                return;
            }
            Object v;
            if (t == int.class || t == Integer.class) {
                v = c.getInt(index);
            } else if (t == long.class || t == Long.class) {
                v = c.getLong(index);
            } else if (t == short.class || t == Short.class) {
                v = c.getShort(index);
            } else if (t == byte.class || t == Byte.class) {
                v = (byte) c.getInt(index);
            } else if (t == float.class || t == Float.class) {
                v = c.getFloat(index);
            } else if (t == double.class || t == Double.class) {
                v = c.getDouble(index);
            } else if (t == boolean.class || t == Boolean.class) {
                v = Boolean.parseBoolean(c.getString(index));
            } else if (t == Date.class) {
                v = new Date(c.getLong(index));
            } else if (t.isEnum()) {
                v = Enum.valueOf((Class<Enum>) t, c.getString(index));
            } else {
                v = c.getString(index);
            }
            set(field, target, v);
        }
    }

    /** A @Mapping collection field and its link table. */
    private class Link {
        final Field field;
        final Entity child;
        final Class<?> collection;
        final String table;

        Link(Entity parent, Field field) {
            this.field = field;
            field.setAccessible(true);
            Class<?> childType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
            this.child = entity(childType);
            MapCollection mc = field.getAnnotation(MapCollection.class);
            this.collection = mc == null ? ArrayList.class : mc.value();
            this.table = parent.table + "_" + field.getName();
        }
    }

    /** The table of one class. */
    private class Entity {
        final Class<?> type;
        final String table;
        final List<Prop> props = new ArrayList<>();
        final List<Link> links = new ArrayList<>();
        final Prop key;
        final boolean autoKey;
        final String createSql;

        Entity(Class<?> type) {
            this.type = type;
            Table t = type.getAnnotation(Table.class);
            this.table = t == null ? type.getSimpleName() : t.value();
            Prop keyProp = null;
            boolean auto = false;
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
            List<Field> mapped = new ArrayList<>();
            for (Class<?> k = type; k != null && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())
                            || f.isSynthetic() || f.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    if (f.isAnnotationPresent(Mapping.class)) {
                        mapped.add(f);
                        continue;
                    }
                    Prop p = new Prop(f);
                    props.add(p);
                    if (props.size() > 1) {
                        sql.append(", ");
                    }
                    sql.append('"').append(p.column).append("\" ").append(p.sqlType);
                    PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                    if (pk != null) {
                        keyProp = p;
                        auto = pk.value() == AssignType.AUTO_INCREMENT;
                        sql.append(auto ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                    }
                    if (f.isAnnotationPresent(Unique.class)) {
                        sql.append(" UNIQUE");
                    }
                }
            }
            if (keyProp == null) {
                throw new IllegalArgumentException(type + " has no @PrimaryKey");
            }
            this.key = keyProp;
            this.autoKey = auto;
            this.createSql = sql.append(')').toString();
            entities.put(type, this);
            for (Field f : mapped) {
                links.add(new Link(this, f));
            }
        }

        /** The columns to write; an AUTO_INCREMENT key of 0 is left to the database. */
        ContentValues values(Object target) {
            ContentValues v = new ContentValues();
            for (Prop p : props) {
                if (p == key && autoKey && ((Number) get(p.field, target)).longValue() == 0) {
                    continue;
                }
                v.put(p.column, p.toSql(target));
            }
            return v;
        }

        void setKey(Object target, long id) {
            Class<?> t = key.field.getType();
            set(key.field, target, t == int.class || t == Integer.class ? (Object) (int) id : (Object) id);
        }

        String keyWhere() {
            return "\"" + key.column + "\" = ?";
        }

        String[] keyArgs(Object target) {
            return new String[]{key.toSql(target)};
        }

        Object fromCursor(Cursor c) {
            Object o;
            try {
                java.lang.reflect.Constructor<?> ctor = type.getDeclaredConstructor();
                ctor.setAccessible(true);
                o = ctor.newInstance();
            } catch (Exception ex) {
                throw new IllegalStateException("Cannot create " + type, ex);
            }
            for (Prop p : props) {
                int index = c.getColumnIndex(p.column);
                if (index >= 0) {
                    p.fromSql(o, c, index);
                }
            }
            return o;
        }
    }
}
