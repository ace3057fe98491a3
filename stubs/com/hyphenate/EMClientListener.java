/*
 * Stand-in for the Hyphenate (Easemob) 3.x EMClientListener (registered with
 * EMClient.addClientListener). onMigrate2x reports the migration of a 2.x local database; the
 * in-process chat replacement keeps no 2.x data, so it never has a migration to report.
 */
package com.hyphenate;

public interface EMClientListener {
    void onMigrate2x(boolean success);
}
