/*
 * Maps an ActiveAndroid table named DiscoverViewState that declares no columns of its own beyond
 * what Model provides.
 */
package com.pelmevex.app104275.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.io.Serializable;

@Table(name = "DiscoverViewState")
public class DiscoverViewStateEntity extends Model implements Serializable {
}
