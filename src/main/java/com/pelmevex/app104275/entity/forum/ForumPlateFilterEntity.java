/*
 * Adds no members to SortData and serves as a separately named type with exactly SortData's
 * behaviour.
 */
package com.pelmevex.app104275.entity.forum;

public class ForumPlateFilterEntity extends SortData {
}
