package cn.drarenia.regularbuyer.fragment.next;

/**
 * The store's first tab: the same goods list, search and paging as PageFragment2.
 */
public class PageFragment1 extends PageFragment2 {

    public PageFragment1(String bid) {
        super(bid);
    }

    public PageFragment1() {
    }
}
