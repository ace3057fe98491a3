/*
 * Carries a forbid_reason text and an is_forbid number, both public.
 */
package com.pelmevex.app104275.entity;

public class ForbidEntity {
    public        String forbid_reason;
    public        int    is_forbid;

}
