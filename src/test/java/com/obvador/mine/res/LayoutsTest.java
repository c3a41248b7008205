/*
 * Inflates each listed layout inside a Robolectric activity and checks that every named view id
 * can be found in the inflated tree. Names are resolved at run time through getIdentifier rather
 * than R.id fields, so a name absent from the resources fails the assertion instead of the build.
 * A second pass checks that nine rows inside layout_score_info_53 each hold a label_view and a
 * value_view.
 */
package com.obvador.mine.res;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvador.mine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each layout inflates and holds the views that the code looks up in it. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    /**
     * Each entry pairs a layout resource id with a list of id names separated by single spaces.
     * Because the list is split on one space, a string continued with + must begin with a space,
     * as the layout_score_info_53 entry does.
     */
    private static final Object[][] LAYOUTS = {
        {R.layout.av, "fg fh"},
        {R.layout.ao, "tip_icon tip_text"},
        {R.layout.bd, "gp n gq"},
        {R.layout.bf, "gp n di gr"},
        {R.layout.br, "dialog_title dialog_value"},
        {R.layout.m, "bg bj bh bi be au"},
        {R.layout.v, "cp cq"},
        {R.layout.details, "details_number details_times details_bonus stars_details_view"},
        {R.layout.card_template, "card_number card_map_info mode_lock"},
        {R.layout.mode_template, "mode_number mode_lock mode_map_info mode_title stars_view mode_paused"},
        {R.layout.dialog_panel, "title icon status"},
        {R.layout.checkable_content, "content_container check_icon"},
        {R.layout.custom_level_items, "custom_cols_item custom_rows_item custom_mines_item option_item_title option_item_number option_item_placeholder option_warning"},
        {R.layout.tm_tooltip, "tv_hint tv_hint_count"},
        {R.layout.option_item, "option_title option_note"},
        {R.layout.rank_item, "rank_text date_text record_time record_time_score record_tbvs_score play_mode_text arrow"},
        {R.layout.content_card, "card_text_first_row card_text_second_row"},
        {R.layout.cost_view, "image text"},
        {R.layout.count_badge, "image count plus"},
        {R.layout.stepper, "seekbar plus_button minus_button"},
        {R.layout.item_popup_hint, "image close_btn title text2"},
        {R.layout.part_game_buttons, "top_left bottom_left top_right bottom_right center"},
        {R.layout.layout_score_info_53, "titleText subtitleText detailText title_bv dateText lapTimeText left_holder time_holder"
                + " section_lap_time section_lap_sec section_sub_time result_mark banner_text det_term_link ic_info action_retry"
                + " play_normal_holder play_clear_holder resurrection_holder score_name gen_label det_term_cosset"},
        {R.layout.tm_game_readout, "tv_timer tv_lifecount aw tv_minecount tv_score progress_bar iv_game_butt iv_timer iv_score iv_minecount"},
        {R.layout.video_toolbar, "toolbar_menu toolbar_play_pause toolbar_prev toolbar_next toolbar_slower toolbar_faster"},
        {R.layout.tm_video_toolbar, "seekbar tv_progress tv_max"},
        {R.layout.help_detail, "iv1 vg_check tv1 tvCheck"},
        {R.layout.game, "rlGat rlLt fllV"},
        {R.layout.full_content, "ll_options layoutCustomLevel llButtons tvTips"},
        {R.layout.menu_content, "achieve_remind title_container menu_content top bottom"},
        {R.layout.frame_content, "ivBack tvTitle header llFloat flFloat llTitle fll2 llLeft llRight"},
        {R.layout.records_content, "score_selection spinner level_panel list record_card title_n title_date title_time title_b title_bv"},
        {R.layout.alone_tab, "alone_panel alone_achieve alone_restart alone_level alone_feedback alone_rate alone_home alone_about badge share"},
        {R.layout.card, "rlListParent"},
        {R.layout.dismiss_dialog, "title custom_button_bar custom button_good button_bad"},
        {R.layout.message_dialog_view, "message checkbox"},
        {R.layout.view_level_generated, "icon_row_cooldown icon_row_flip icon_row_freeze option_icon option_label warning_title warning_body"},
        {R.layout.view_placeholder, "elapsed_time subtitle loading_progress"},
    };

    @Test
    public void everyLayoutHoldsTheViewsTheCodeLooksUp() {
        // setup() takes the activity through create, start and resume, so the context used for
        // inflating and for resource lookups is fully set up.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The parent only supplies layout params: every inflate below passes false for
        // attachToRoot, so nothing is ever added to it.
        ViewGroup parent = new FrameLayout(activity);
        for (Object[] layout : LAYOUTS) {
            View root = LayoutInflater.from(activity).inflate((Integer) layout[0], parent, false);
            for (String name : ((String) layout[1]).split(" ")) {
                // getIdentifier returns 0 for a name with no id resource. The next line turns that
                // 0 into null, so the check fails with a readable message instead of calling
                // findViewById(0).
                int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
                // The message names the layout by its entry name, for example "card lacks
                // rlListParent", so a failure shows which pair broke.
                assertNotNull(activity.getResources().getResourceEntryName((Integer) layout[0]) + " lacks " + name,
                        id == 0 ? null : root.findViewById(id));
            }
        }
        // These rows share the label_view and value_view ids, so each row is found by its own id
        // first and then searched inside. If a row id is missing, findViewById returns null and
        // the test stops with a NullPointerException instead of an assertion failure.
        View row = LayoutInflater.from(activity).inflate(R.layout.layout_score_info_53, parent, false);
        for (int id : new int[] {R.id.title_time, R.id.row_score, R.id.row_time_score, R.id.row_level, R.id.row_rqp,
                R.id.row_ioe, R.id.row_iod, R.id.row_index, R.id.row_play_state}) {
            assertNotNull(row.findViewById(id).findViewById(R.id.label_view));
            assertNotNull(row.findViewById(id).findViewById(R.id.value_view));
        }
    }
}
