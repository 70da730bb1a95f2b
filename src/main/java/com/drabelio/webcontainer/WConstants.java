/*
 * Holds a shared key name for the container's session parameters.
 */
package com.drabelio.webcontainer;

public class WConstants {
    /** Session parameter: what the last popped window handed back (its popWindow parameters, JSON). */
    public static final String H5_SESSION_POP_PARAM = "h5_session_pop_param";
}
