// Stand-in for the CSMaster channel SDK (outside code): the paying role, part of a pay order.
package com.cs.master.entity.user;

/**
 * The role a pay order is for; built with {@link Builder}.
 */
public class CSMasterCpUserInfo {

    final String roleName;
    final String roleId;
    final String userName;
    final String gameLevel;
    final String vipLevel;
    final String zoneName;
    final String balance;

    private CSMasterCpUserInfo(Builder b) {
        roleName = b.roleName;
        roleId = b.roleId;
        userName = b.userName;
        gameLevel = b.gameLevel;
        vipLevel = b.vipLevel;
        zoneName = b.zoneName;
        balance = b.balance;
    }

    public static class Builder {
        private String roleName;
        private String roleId;
        private String userName;
        private String gameLevel;
        private String vipLevel;
        private String zoneName;
        private String balance;

        public Builder setRoleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public Builder setRoleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setGameLevel(String gameLevel) {
            this.gameLevel = gameLevel;
            return this;
        }

        public Builder setVipLevel(String vipLevel) {
            this.vipLevel = vipLevel;
            return this;
        }

        public Builder setZoneName(String zoneName) {
            this.zoneName = zoneName;
            return this;
        }

        public Builder setBalance(String balance) {
            this.balance = balance;
            return this;
        }

        public CSMasterCpUserInfo build() {
            return new CSMasterCpUserInfo(this);
        }
    }
}
