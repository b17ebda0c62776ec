/*
 * Maps each in-app destination to its path string through toString, so callers must use toString
 * rather than name(); for example, DASHBOARD_TOP_UP gives /mobile/addFunds.
 */
package com.solrobex.buildvariants.utils;

public enum DynamicLinkEnum {

    DASHBOARD() {
        public String toString() {
            return "/mobile/dashboard";
        }
    },
    ORDER_TOLL_TAG {
        public String toString() {
            return "/mobile/onboarding/orderTollTag";
        }
    },
    DASHBOARD_TOP_UP {
        public String toString() {
            return "/mobile/addFunds";
        }
    },
    LINK_ACCOUNT {
        public String toString() {
            return "/mobile/settings/linkAccounts/invites";
        }
    }
}
