/*
 * Holds the relative file paths of the game's image assets as constant string arrays, one array
 * per asset folder, with no loading logic of its own. The arrays are built once when the class is
 * initialized and are read through their public static fields. Paths under data/ sit at the top
 * level, menu and panel images sit under GDX/MenuGDX/, and textures for scenes, vehicles and the
 * rider sit under GDX/ModelGDX/. The arrays mix .png and .jpg files, so whatever consumes them has
 * to accept both formats.
 */
package com.valrevex.racing;

/**
 * Final and holding only static fields, so the class serves purely as a named place for these
 * constants; it has no instance state and no methods.
 */
public final class AssetPaths {
    /**
     * Sixteen paths under data/, five of them from the data/number/ subfolder, so an array's name
     * gives its root folder rather than one flat directory. As in every array here, position is
     * the only key: inserting or removing an entry shifts the index of every later entry by one.
     */
    public static final String[] dataPaths = {
            "data/black.jpg",
            "data/Arial_Regular.png",
            "data/enter_sansman.png",
            "data/car_name.png",
            "data/number/boost_num.png",
            "data/number/score_num.png",
            "data/number/shuzi_03.png",
            "data/number/chart_rank_num.png",
            "data/number/chart_score_num.png",
            "data/number/shuzi_01.png",
            "data/store_coin.png",
            "data/white.jpg",
            "data/slide_fg.png",
            "data/store_price.png",
            "data/slide_bg.png",
            "data/Arial_Italic.png",
    };

    /**
     * Twelve entries, all in GDX/MenuGDX/menus/. Several images come in pairs that differ by
     * suffix, but the partners are not at a fixed offset: play_b is at index 0 and play_a at 5,
     * rate_press at 2 and rate at 8, so a partner cannot be found by adding one to an index.
     */
    public static final String[] menuPaths = {
            "GDX/MenuGDX/menus/play_b.png",
            "GDX/MenuGDX/menus/cover_bg.jpg",
            "GDX/MenuGDX/menus/rate_press.png",
            "GDX/MenuGDX/menus/music_02.png",
            "GDX/MenuGDX/menus/share_press.png",
            "GDX/MenuGDX/menus/play_a.png",
            "GDX/MenuGDX/menus/share.png",
            "GDX/MenuGDX/menus/music_01.png",
            "GDX/MenuGDX/menus/rate.png",
            "GDX/MenuGDX/menus/loading_bg.png",
            "GDX/MenuGDX/menus/loading.png",
            "GDX/MenuGDX/menus/rotate.png",
    };

    /**
     * Thirty-five paths, the largest menu group, covering GDX/MenuGDX/panel/ and its pause/
     * subfolder. The seven pause/ entries sit together in the middle, at indexes 13 through 19,
     * rather than at the end, so appending panel files after them does not keep the two folders
     * separated.
     */
    public static final String[] panelPaths = {
            "GDX/MenuGDX/panel/L7.png",
            "GDX/MenuGDX/panel/L3.png",
            "GDX/MenuGDX/panel/ha02.png",
            "GDX/MenuGDX/panel/boost.png",
            "GDX/MenuGDX/panel/L5.png",
            "GDX/MenuGDX/panel/pause_a.png",
            "GDX/MenuGDX/panel/biaopan_bg.png",
            "GDX/MenuGDX/panel/warning_64_32.png",
            "GDX/MenuGDX/panel/face_bg.png",
            "GDX/MenuGDX/panel/face_normal.png",
            "GDX/MenuGDX/panel/little_boosts.png",
            "GDX/MenuGDX/panel/ha01.png",
            "GDX/MenuGDX/panel/shuzi_03.png",
            "GDX/MenuGDX/panel/pause/resume_b.png",
            "GDX/MenuGDX/panel/pause/menu2_a.png",
            "GDX/MenuGDX/panel/pause/pause_bg.png",
            "GDX/MenuGDX/panel/pause/resume_a.png",
            "GDX/MenuGDX/panel/pause/menu2_b.png",
            "GDX/MenuGDX/panel/pause/retry_b.png",
            "GDX/MenuGDX/panel/pause/retry_a.png",
            "GDX/MenuGDX/panel/L2.png",
            "GDX/MenuGDX/panel/L6.png",
            "GDX/MenuGDX/panel/newhighscore.png",
            "GDX/MenuGDX/panel/scores.png",
            "GDX/MenuGDX/panel/ha03.png",
            "GDX/MenuGDX/panel/L4.png",
            "GDX/MenuGDX/panel/background.png",
            "GDX/MenuGDX/panel/face_panic.png",
            "GDX/MenuGDX/panel/L_light.png",
            "GDX/MenuGDX/panel/pause_b.png",
            "GDX/MenuGDX/panel/shuzi_01.png",
            "GDX/MenuGDX/panel/face_smile.png",
            "GDX/MenuGDX/panel/pointer.png",
            "GDX/MenuGDX/panel/boost_bg.png",
            "GDX/MenuGDX/panel/speeding_up.png",
    };

    /**
     * Six game-over images; btn_continue has both press and normal variants, while btn_later and
     * btn_rate appear in a single variant only.
     */
    public static final String[] gameOverPaths = {
            "GDX/MenuGDX/gameover/gameover_bg.png",
            "GDX/MenuGDX/gameover/btn_continue_press.png",
            "GDX/MenuGDX/gameover/btn_continue_normal.png",
            "GDX/MenuGDX/gameover/gameovershuzi.png",
            "GDX/MenuGDX/gameover/btn_later.png",
            "GDX/MenuGDX/gameover/btn_rate.png",
    };

    /**
     * Ten tutorial images. b_start_a.png and b_start_b.png share file names with entries in
     * selectMotoPaths but sit in a different folder, so they are distinct files and replacing one
     * pair leaves the other untouched.
     */
    public static final String[] tutorialPaths = {
            "GDX/MenuGDX/tutorial/b_start_a.png",
            "GDX/MenuGDX/tutorial/help_2.png",
            "GDX/MenuGDX/tutorial/help_3.png",
            "GDX/MenuGDX/tutorial/help_1_touch.png",
            "GDX/MenuGDX/tutorial/help_1.png",
            "GDX/MenuGDX/tutorial/phone_new.png",
            "GDX/MenuGDX/tutorial/b_start_b.png",
            "GDX/MenuGDX/tutorial/help3_bg.png",
            "GDX/MenuGDX/tutorial/line.png",
            "GDX/MenuGDX/tutorial/help_1_pointer.png",
    };

    /**
     * Twenty-six paths in GDX/MenuGDX/selectMoto/, including three icon_tili states (full, half,
     * empty) at indexes 18, 21 and 23. Names here use mixed case, such as Bombboxbg.png, and on a
     * case-sensitive file system each string must match the file's case exactly.
     */
    public static final String[] selectMotoPaths = {
            "GDX/MenuGDX/selectMoto/boost_coin_bg.png",
            "GDX/MenuGDX/selectMoto/btn_boosts_press.png",
            "GDX/MenuGDX/selectMoto/1-2.png",
            "GDX/MenuGDX/selectMoto/bottom_blackbg.png",
            "GDX/MenuGDX/selectMoto/b_you.png",
            "GDX/MenuGDX/selectMoto/b_start_a.png",
            "GDX/MenuGDX/selectMoto/btn_unlock.png",
            "GDX/MenuGDX/selectMoto/value_bg.png",
            "GDX/MenuGDX/selectMoto/back_b.png",
            "GDX/MenuGDX/selectMoto/btn_recharge_press.png",
            "GDX/MenuGDX/selectMoto/btn_recharge_normal.png",
            "GDX/MenuGDX/selectMoto/3information_line.png",
            "GDX/MenuGDX/selectMoto/btn_boosts_normal.png",
            "GDX/MenuGDX/selectMoto/select.png",
            "GDX/MenuGDX/selectMoto/icon_crystal.png",
            "GDX/MenuGDX/selectMoto/b_start_hui.png",
            "GDX/MenuGDX/selectMoto/back_a.png",
            "GDX/MenuGDX/selectMoto/b_start_b.png",
            "GDX/MenuGDX/selectMoto/icon_tili_full.png",
            "GDX/MenuGDX/selectMoto/btn_yes.png",
            "GDX/MenuGDX/selectMoto/b_zuo.png",
            "GDX/MenuGDX/selectMoto/icon_tili_half.png",
            "GDX/MenuGDX/selectMoto/Bombboxbg.png",
            "GDX/MenuGDX/selectMoto/icon_tili_empty.png",
            "GDX/MenuGDX/selectMoto/btn_no.png",
            "GDX/MenuGDX/selectMoto/icon_coin.png",
    };

    /**
     * Twelve store images in GDX/MenuGDX/store/; the buy and go buttons and the tab appear in both
     * normal and press variants, each variant as its own entry.
     */
    public static final String[] storePaths = {
            "GDX/MenuGDX/store/btn_buy_normal.png",
            "GDX/MenuGDX/store/btn_go_normal.png",
            "GDX/MenuGDX/store/freecoins.png",
            "GDX/MenuGDX/store/Theboothbar.png",
            "GDX/MenuGDX/store/store_icon_tili.png",
            "GDX/MenuGDX/store/store_icon_moshi.png",
            "GDX/MenuGDX/store/tab_press.png",
            "GDX/MenuGDX/store/tab_normal.png",
            "GDX/MenuGDX/store/store_icon_coin.png",
            "GDX/MenuGDX/store/title_store.png",
            "GDX/MenuGDX/store/btn_go_press.png",
            "GDX/MenuGDX/store/btn_buy_press.png",
    };

    /**
     * Nineteen weekly chart images. rank_1, rank_2 and rank_3 sit at indexes 6, 13 and 15, so a
     * rank number does not map to a position in this array.
     */
    public static final String[] weeklyChartPaths = {
            "GDX/MenuGDX/weeklychart/btn_close_normal.png",
            "GDX/MenuGDX/weeklychart/btn_close_press.png",
            "GDX/MenuGDX/weeklychart/btn_bigfb_normal.png",
            "GDX/MenuGDX/weeklychart/weeklychart_bg.png",
            "GDX/MenuGDX/weeklychart/title_wc.png",
            "GDX/MenuGDX/weeklychart/btn_smallfb_normal.png",
            "GDX/MenuGDX/weeklychart/rank_1.png",
            "GDX/MenuGDX/weeklychart/avator_guest.png",
            "GDX/MenuGDX/weeklychart/btnblue_press.png",
            "GDX/MenuGDX/weeklychart/btnfont_retry.png",
            "GDX/MenuGDX/weeklychart/rankingshuzi.png",
            "GDX/MenuGDX/weeklychart/btnblue_normal.png",
            "GDX/MenuGDX/weeklychart/promptloginfb.png",
            "GDX/MenuGDX/weeklychart/rank_2.png",
            "GDX/MenuGDX/weeklychart/bar.png",
            "GDX/MenuGDX/weeklychart/rank_3.png",
            "GDX/MenuGDX/weeklychart/btn_bigfb_press.png",
            "GDX/MenuGDX/weeklychart/btn_smallfb_press.png",
            "GDX/MenuGDX/weeklychart/btnfont_share.png",
    };

    /**
     * Forty-five scene textures, the largest array, all directly in GDX/ModelGDX/Scenes/ with no
     * subfolders. The JPEG format has no alpha channel, so only the .png entries can carry
     * transparency; converting a file from one format to the other also means changing its
     * extension in the string here.
     */
    public static final String[] scenePaths = {
            "GDX/ModelGDX/Scenes/dengxiang.jpg",
            "GDX/ModelGDX/Scenes/shandi_shachehen.png",
            "GDX/ModelGDX/Scenes/haishui.jpg",
            "GDX/ModelGDX/Scenes/xiaozhen_dimian.jpg",
            "GDX/ModelGDX/Scenes/xuedi_shachehen.png",
            "GDX/ModelGDX/Scenes/songshulin.png",
            "GDX/ModelGDX/Scenes/fengshugan.jpg",
            "GDX/ModelGDX/Scenes/xiaozhen_lumian.jpg",
            "GDX/ModelGDX/Scenes/diaoqiqo_xiugai.jpg",
            "GDX/ModelGDX/Scenes/fengshutouying-shachehen.png",
            "GDX/ModelGDX/Scenes/qiangzhuan.jpg",
            "GDX/ModelGDX/Scenes/shandi1.jpg",
            "GDX/ModelGDX/Scenes/yangguang.png",
            "GDX/ModelGDX/Scenes/shandi_paodao.jpg",
            "GDX/ModelGDX/Scenes/suidao_lumian.jpg",
            "GDX/ModelGDX/Scenes/shandi_cao.png",
            "GDX/ModelGDX/Scenes/xuedi.jpg",
            "GDX/ModelGDX/Scenes/shamo.jpg",
            "GDX/ModelGDX/Scenes/qita.jpg",
            "GDX/ModelGDX/Scenes/songshu2.png",
            "GDX/ModelGDX/Scenes/langan.png",
            "GDX/ModelGDX/Scenes/fengshuye.png",
            "GDX/ModelGDX/Scenes/shitou.jpg",
            "GDX/ModelGDX/Scenes/diaoqiao_shidun.jpg",
            "GDX/ModelGDX/Scenes/xiaozhen_touying.png",
            "GDX/ModelGDX/Scenes/suidao_dizhuan.jpg",
            "GDX/ModelGDX/Scenes/shukeng.jpg",
            "GDX/ModelGDX/Scenes/suidao_dutou.jpg",
            "GDX/ModelGDX/Scenes/suidao.jpg",
            "GDX/ModelGDX/Scenes/diaoqiao.png",
            "GDX/ModelGDX/Scenes/shamotouying-shachehen.png",
            "GDX/ModelGDX/Scenes/shu.png",
            "GDX/ModelGDX/Scenes/loufang_01.jpg",
            "GDX/ModelGDX/Scenes/shamo_zhiwu.png",
            "GDX/ModelGDX/Scenes/suidao_lumian-guodu.png",
            "GDX/ModelGDX/Scenes/shandi_kushu.png",
            "GDX/ModelGDX/Scenes/suidao_dutou2.jpg",
            "GDX/ModelGDX/Scenes/songshu1.png",
            "GDX/ModelGDX/Scenes/wa.jpg",
            "GDX/ModelGDX/Scenes/shamo_paodao.jpg",
            "GDX/ModelGDX/Scenes/st.jpg",
            "GDX/ModelGDX/Scenes/diaoqiao_touying-shachehen.png",
            "GDX/ModelGDX/Scenes/haishui_shang.png",
            "GDX/ModelGDX/Scenes/xiaozhen_dizhuan.jpg",
            "GDX/ModelGDX/Scenes/fengshu_dimian.jpg",
    };

    /**
     * Fifteen car textures. Several bodies repeat with different suffixes, three each for Pickup,
     * suv and sanxiangche, and every variant is listed as its own literal path; nothing here
     * builds names from a pattern, so a new variant needs a new string.
     */
    public static final String[] carPaths = {
            "GDX/ModelGDX/Cars/qicheyingzi.png",
            "GDX/ModelGDX/Cars/TAXI.jpg",
            "GDX/ModelGDX/Cars/sanxiangche_taxi.jpg",
            "GDX/ModelGDX/Cars/Pickup_qing.jpg",
            "GDX/ModelGDX/Cars/wood.jpg",
            "GDX/ModelGDX/Cars/sanxiangche_bai.jpg",
            "GDX/ModelGDX/Cars/suv_lv.jpg",
            "GDX/ModelGDX/Cars/suv_zi.jpg",
            "GDX/ModelGDX/Cars/suv_lan.jpg",
            "GDX/ModelGDX/Cars/chedeng_hong.png",
            "GDX/ModelGDX/Cars/Pickup_huang.jpg",
            "GDX/ModelGDX/Cars/sanxiangche_paochei.jpg",
            "GDX/ModelGDX/Cars/Pickup_cheng.jpg",
            "GDX/ModelGDX/Cars/weiyi.jpg",
            "GDX/ModelGDX/Cars/chedeng_huang.png",
    };

    /**
     * A one-element array rather than a single String, which keeps the same String[] shape as the
     * other groups.
     */
    public static final String[] manPaths = {
            "GDX/ModelGDX/Man/girl.jpg",
    };

    /**
     * Fifteen motorcycle textures: the six moto01 to moto06 files are .jpg and the other nine are
     * .png. The moto files are out of numeric order, for example moto06 at index 4 and moto01 at
     * index 11, so moto number N is not at index N minus one.
     */
    public static final String[] motoPaths = {
            "GDX/ModelGDX/Motos/zisehuoyan01.png",
            "GDX/ModelGDX/Motos/huoyan_02.png",
            "GDX/ModelGDX/Motos/moto_yingzi.png",
            "GDX/ModelGDX/Motos/lansehuoyan02.png",
            "GDX/ModelGDX/Motos/moto06.jpg",
            "GDX/ModelGDX/Motos/moto05.jpg",
            "GDX/ModelGDX/Motos/lansehuoyan01.png",
            "GDX/ModelGDX/Motos/moto03.jpg",
            "GDX/ModelGDX/Motos/moto04.jpg",
            "GDX/ModelGDX/Motos/zisehuoyan02.png",
            "GDX/ModelGDX/Motos/qiliu.png",
            "GDX/ModelGDX/Motos/moto01.jpg",
            "GDX/ModelGDX/Motos/huoyan_03.png",
            "GDX/ModelGDX/Motos/huoyan_01.png",
            "GDX/ModelGDX/Motos/moto02.jpg",
    };

    /**
     * Lives under GDX/ModelGDX/SelectMoto/ with a capital S, a different directory from
     * GDX/MenuGDX/selectMoto/ used by selectMotoPaths, differing both in parent folder and in
     * letter case.
     */
    public static final String[] selectMotoGradientPaths = {
            "GDX/ModelGDX/SelectMoto/xuanche_jianbian.jpg",
    };
}
