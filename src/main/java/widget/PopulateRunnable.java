/*
 * Task that sets the pager's scroll state to 0 and then repopulates its pages.
 */
package widget;

class PopulateRunnable implements Runnable {
    final ViewPager pager;

    PopulateRunnable(ViewPager pager) {
        this.pager = pager;
    }

    public void run() {
        pager.setScrollState(0);
        pager.populate();
    }
}
