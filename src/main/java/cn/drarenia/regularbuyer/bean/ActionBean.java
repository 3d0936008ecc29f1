package cn.drarenia.regularbuyer.bean;

/**
 * One user-data record of the JSON list that ApiService.request_post_json uploads. No code builds
 * one, so it has no fields yet.
 */
public class ActionBean {
}
