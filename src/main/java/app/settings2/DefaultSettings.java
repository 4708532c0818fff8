/*
 * Map of default setting values keyed by name, filled in the constructor: all booleans except one
 * Long day count.
 */
package app.settings2;

import java.util.HashMap;

@SuppressWarnings("WeakerAccess")
public final class DefaultSettings extends HashMap<String, Object> {
    public DefaultSettings() {
        put("review_request_enabled", true);
        put("draw_screenshot_disabled", true);
        put("in_app_update_enabled", true);
        put("set_comp_sound_setting_enabled", true);
        put("set_comp_sound_reset_start", true);
        put("set_rep_pro_reset_start", true);
        put("set_rep_pro_reset_will_enable", true);
        put("fa_ac_disable", false);
        put("fa_as_disable", false);
        put("fa_ad_s_enabled", false);
        put("info_disabled", false);
        put("draw_ss_disabled", false);
        put("use_prev_p_c_c_r_l", false);
        put("a_iap_pack_img", true);
        put("iap_uit_t_enabled", true);
        put("noti_perm_enabled", true);
        // The only non-boolean value; the L suffix boxes it as a Long rather than an Integer, so a
        // cast to Long on read succeeds.
        put("l_notif_inac_days", 7L);
        put("l_notif_cos", true);
        put("l_notif", true);
        put("a_fe_rtl", true);
    }
}
