/*
 * ActiveAndroid Model subclass persisted in the TempVideo table; it declares no columns of its
 * own.
 */
package com.pelmevex.app104275.entity.pai;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.io.Serializable;

@Table(name = "TempVideo")
public class TempVideoEntity extends Model implements Serializable {
}
