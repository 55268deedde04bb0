// Stand-in for the CSMaster channel SDK (outside code): the game events a role report belongs to.
package com.cs.master.contacts;

/**
 * Kind of role report sent with submitUserInfo.
 */
public enum CSMasterGameAction {
    ENTER_SERVER, CREATE_ROLE, LOGIN, LEVEL_UP, ROLE_LOGOUT
}
