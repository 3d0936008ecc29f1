package cn.drarenia.regularbuyer.activity;

/**
 * Electronic-contract page: the signing/viewing link (extra "url") that ChoiceDetialFragment3
 * gets from the contract service. Callers send no title, so the page's own title is shown.
 */
public class SSQWebViewActivity extends CommonWebViewActivity2 {
}
