/*
 * Drives page-by-page navigation by reading the current page from a shared request and the page
 * total from a result. It offers previous and next menu items only where that move is possible.
 * After each page change, it sends the same changed request to the target as an event of the
 * configured type. The constructor copies the result's transaction id onto the request, so every
 * later page request carries it.
 */
package com.prirevio.mobilebanking.core.data;

import android.view.Menu;

import com.prirevio.mobilebanking.core.logic.events.IMKEventDispatcher;
import com.prirevio.mobilebanking.core.logic.events.MKEvent;

public class Paginator {

    /**
     * Ids follow in sequence: the group is 0, the previous-page item is 1 and the next-page item
     * is 2.
     */
    private static int MENU_GROUP_ID = 0;
    private static int MENU_PAGINA_ANTERIOR_ID = MENU_GROUP_ID + 1;
    private static int MENU_PAGINA_SIGUIENTE_ID = MENU_PAGINA_ANTERIOR_ID + 1;

    private IMKEventDispatcher target;
    private int mkEventType;

    private IPaginableRequest request;
    private IPaginableResult result;

    public Paginator(IMKEventDispatcher target, int mkEventType, IPaginableRequest request, IPaginableResult result) {
        this.target = target;
        this.mkEventType = mkEventType;
        this.request = request;
        this.result = result;
        request.setIdTrx(result.getIdTrx());
    }

    /**
     * On page 1 of 1, no item is added.
     */
    public void makeMenu(Menu menu) {
        if (hasPrev()) {
            menu.add(MENU_GROUP_ID, MENU_PAGINA_ANTERIOR_ID, 0, "P\ufffdgina anterior");
        }
        if (hasNext()) {
            menu.add(MENU_GROUP_ID, MENU_PAGINA_SIGUIENTE_ID, 0, "P\ufffdgina siguiente");
        }
    }

    public boolean hasPrev() {
        // Pages count from 1, so page 1 has no previous page.
        return request.getNroPag() > 1;
    }

    public boolean hasNext() {
        // Page 3 of 3 gives false, and a total of 0 also gives false.
        return request.getNroPag() < result.getCantPagTotal();
    }

    /**
     * This method does not consult hasPrev; it decrements and dispatches in every case.
     */
    public void prevPage() {
        request.setNroPag(request.getNroPag() - 1);
        // The event carries the shared request object, which already holds the new page number.
        target.dispatchMkEvent(new MKEvent(mkEventType, request));
    }

    public void nextPage() {
        request.setNroPag(request.getNroPag() + 1);
        target.dispatchMkEvent(new MKEvent(mkEventType, request));
    }

    /**
     * pagNum is stored unchecked, so gotoPage(5) with 3 total pages still dispatches page 5.
     */
    public void gotoPage(int pagNum) {
        request.setNroPag(pagNum);
        target.dispatchMkEvent(new MKEvent(mkEventType, request));
    }

    public int getPagNum() {
        return request.getNroPag();
    }

    /**
     * This value comes from the result given at construction, so page moves here never change it.
     */
    public int getTotalPag() {
        return result.getCantPagTotal();
    }

}
