/*
 * Stores a focus direction and applies it as a fullScroll on the ScrollOrizzontale passed to
 * scroll. The constructor's view argument is unused.
 */
package it.zab.bert.witransfer;

class ScrollFullAction {
    private final int focusDirection;

    ScrollFullAction(ScrollOrizzontale scrollOrizzontale, int focusDirection) {
        this.focusDirection = focusDirection;
    }

    public void scroll(ScrollOrizzontale scrollOrizzontale) {
        scrollOrizzontale.fullScroll(focusDirection);
    }
}
