/*
 * Collects menu entries in a set that callers read back through getItems, and each addItem call
 * wraps its five arguments in a new MkMenuItem. MkMenuItem does not override equals or hashCode,
 * so the set compares entries by identity. Two calls with identical arguments therefore give two
 * entries, and iteration order does not follow order.
 */
package com.prirevio.catalogo.menu;

import android.view.MenuItem;

import java.util.HashSet;
import java.util.Set;

public class MenuFactory {

    /**
     * Package-visible, so code in this package can replace it or set it to null.
     */
    Set<MkMenuItem> items = new HashSet<>();


    public void addItem(int groupId, int itemId, int order, int title, MenuItem.OnMenuItemClickListener onClickItem) {
        // Recreates the set if it was nulled, so adding never starts from a null field.
        if (items == null) {
            items = new HashSet<>();
        }
        items.add(new MkMenuItem(groupId, itemId, order, title, onClickItem));
    }

    public Set<MkMenuItem> getItems() {
        return items;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing MenuFactory.
     */
    public class MkMenuItem {
        private int groupId;
        private int itemId;
        private int order;
        private int title;
        private MenuItem.OnMenuItemClickListener onClickItem;

        public MkMenuItem(int groupId, int itemId, int order, int title, MenuItem.OnMenuItemClickListener onClickItem) {
            this.groupId = groupId;
            this.itemId = itemId;
            this.order = order;
            this.title = title;
            this.onClickItem = onClickItem;
        }


        public int getGroupId() {
            return groupId;
        }

        public int getItemId() {
            return itemId;
        }

        public int getOrder() {
            return order;
        }

        public int getTitle() {
            return title;
        }

        public MenuItem.OnMenuItemClickListener getOnClickItem() {
            return onClickItem;
        }
    }

}
