/*
 * Orders groups by the numeric id of the account each belongs to, so a sorted list keeps all
 * groups of one account next to each other.
 */
package com.dalvivel.android.component.groups;

import com.dalvivel.android.model.Group;

import java.util.Comparator;

final class AccountIdComparator implements Comparator {

    static final Comparator ACCOUNT_ID_COMPARATOR = new AccountIdComparator();

    private AccountIdComparator() {
    }

    @Override
    public int compare(Object o1, Object o2) {
        Group group1 = (Group) o1;
        Group group2 = (Group) o2;

        return group1.getAccount().getId() - group2.getAccount().getId();
    }

}
