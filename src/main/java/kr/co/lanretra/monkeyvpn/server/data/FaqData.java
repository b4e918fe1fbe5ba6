/*
 * Wraps a list of FAQ board entries, each holding all fields as strings, with base title and
 * contents plus en, cn and jp variants.
 */
package kr.co.lanretra.monkeyvpn.server.data;

import java.util.ArrayList;

import lombok.Data;

@Data
public class FaqData {

    /**
     * Non-static inner class, so each instance is tied to an enclosing FaqData.
     */
    @Data
    public class FData {
        private String b_idx;
        private String b_cate;
        private String b_title;
        private String b_title_en;
        private String b_title_cn;
        private String b_title_jp;
        private String b_contents;
        private String b_contents_en;
        private String b_contents_cn;
        private String b_contents_jp;
        private String b_reply;
        private String b_user_idx;
        private String m_name;
        private String b_regdate;
        private String b_hits;
        private String comment_cnt;
        private String num;
    }

    ArrayList<FData> data;
}
