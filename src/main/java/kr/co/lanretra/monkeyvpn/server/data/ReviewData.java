/*
 * Wraps a list of review rows, with Lombok @Data generating accessors for both classes.
 */
package kr.co.lanretra.monkeyvpn.server.data;

import java.util.ArrayList;

import lombok.Data;

@Data
public class ReviewData {

    /**
     * Stays null until set.
     */
    ArrayList<RData> data;

    /**
     * RData is a non-static inner class, so each instance needs an enclosing ReviewData.
     */
    @Data
    public class RData{
        private String b_idx;
        private String b_title;
        private String b_contents;
        private String b_user_idx;
        private String m_name;
        private String b_regdate;
        private String b_hits;
        private String comment_cnt;
        private String num;
    }
}
