/*
 * Models a notice list whose entries hold a title and contents in four language variants plus
 * attached file records, with every value kept as a String; Lombok @Data generates the accessors,
 * equals, hashCode and toString.
 */
package kr.co.lanretra.monkeyvpn.server.data;

import java.util.ArrayList;

import lombok.Data;

@Data
public class NoticeData {
    /**
     * Package-private, but Lombok still generates getData and setData; it stays null until set.
     */
    ArrayList<NData> data;

    /**
     * Non-static inner class, so each NData instance needs an enclosing NoticeData instance.
     */
    @Data
    public class NData {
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
        private String b_hits;
        private String comment_cnt;
        private String num;
        private String m_name;
        /**
         * Here File is the nested class below, not java.io.File.
         */
        private ArrayList<File> file;
    }

    @Data
    public class File {
        private String bf_idx;
        private String bf_board_id;
        private String bf_board_idx;
        private String bf_rank;
        private String bf_dir;
        private String bf_file;
        private String bf_file_org;
        private String bf_file_size;
        private String bf_contents;
        private String bf_download;
        private String bf_upload_type;
        private String bf_regdate;
        private String bf_modidate;
    }
}
