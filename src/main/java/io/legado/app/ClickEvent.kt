package io.legado.app

/**
 * The analytics events the app sends: the event id and its parameters.
 */
enum class ClickEvent {
    click_self_ad, click_sexchannel_btn, click_start_ad, click_start_skipad, click_tagChange_btn,
    click_tagprefer_btn, show_banner_ad, show_flow_ad, show_start_ad, show_video_ad,
    click_screenbook_icon, click_screenbook_classify_btn, click_screenbook_state_btn,
    click_screenbook_word_btn, click_screenbook_time_btn, click_screenbook_sort_btn,
    click_topcover_icon, click_column_icon, click_morebook_txt, click_tagprefer_icon,
    click_classify_state_btn, click_classify_sexage_btn, click_classify_area_btn,
    click_classify_tag_btn, click_classify_sort_btn, click_booklist_sexchannel_btn,
    click_collectlist_btn, click_selectsort_icon, click_search_icon, click_more_icon,
    click_more_history_btn, click_more_manege_btn, click_read_bookdetail_btn;

    fun value(): String = name

    fun buildParamMap(vararg values: String?): Map<String, String> =
        values.withIndex().associate { (i, v) -> (if (i == 0) "param" else "param$i") to (v ?: "") }
}
