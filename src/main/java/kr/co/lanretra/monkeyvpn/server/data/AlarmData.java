/*
 * Holds a list of records with twenty string fields each, as plain Lombok data holders whose
 * getters, setters, equals, hashCode and toString are generated rather than written.
 */
package kr.co.lanretra.monkeyvpn.server.data;

import java.util.ArrayList;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class AlarmData{

    /**
     * AData is a non-static inner class, so code that builds one directly needs an enclosing
     * AlarmData instance.
     */
    @Data
    @ToString
    public class AData {
        private String b_type;
        private String b_idx;
        private String b_title;
        private String b_title_en;
        private String b_title_cn;
        private String b_title_jp;
        private String b_contents;
        private String b_contents_en;
        private String b_contents_cn;
        private String b_contents_jp;
        private String b_user_idx;
        private String b_regdate;
        /**
         * Counts and dates such as b_hits and b_regdate are kept as strings; nothing here parses
         * or checks them.
         */
        private String b_hits;
        private String comment_cnt;
        private String b_name;
        private String b_cate;
        private String b_reply_is;
        private String bf_dir;
        private String bf_file;
        private String bf_file_org;
    }

    ArrayList<AData> data;
}
