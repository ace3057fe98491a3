/*
 * Persists a column entry through ActiveAndroid as a row of the ColumnEdit table, one annotated
 * field per column, holding an id, a name, a type and top, delete and recommend flags. Equality
 * and hashing use col_id alone, so collections treat two entries with the same col_id as one even
 * when their other fields differ.
 */
package com.pelmevex.app104275.entity.column;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.io.Serializable;

@Table(name = "ColumnEdit")
public class ColumnEditEntity extends Model implements Serializable {
    @Column(name = "col_id")
    private int col_id;
    @Column(name = "col_name")
    private String col_name;
    @Column(name = "col_type")
    private int col_type;
    @Column(name = "is_top")
    private int is_top;
    @Column(name = "is_delete")
    private boolean is_delete;
    @Column(name = "is_recommend")
    private int is_recommend;

    public boolean is_delete() {
        return is_delete;
    }

    /**
     * Only col_id is compared: two entries with col_id 3 but different names are equal, so
     * List.contains or remove can match an entry other than the one passed.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ColumnEditEntity)) {
            return false;
        }
        return col_id == ((ColumnEditEntity) o).col_id;
    }

    /**
     * Returns col_id itself, which keeps hashCode consistent with equals, so entries with equal
     * col_id fall into the same hash bucket.
     */
    @Override
    public int hashCode() {
        return col_id;
    }

    public int getCol_id() {
        return col_id;
    }

    public void setCol_id(int col_id) {
        this.col_id = col_id;
    }

    public String getCol_name() {
        return col_name;
    }

    public void setCol_name(String col_name) {
        this.col_name = col_name;
    }

    public int getCol_type() {
        return col_type;
    }

    public void setCol_type(int col_type) {
        this.col_type = col_type;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public void setIs_delete(boolean is_delete) {
        this.is_delete = is_delete;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }
}
