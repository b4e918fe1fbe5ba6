/*
 * Holds one notice post as string fields, with per-language titles and bodies plus lists of
 * attached files and comments; Lombok's @Data generates accessors, equals, hashCode and toString.
 */
package kr.co.lanretra.monkeyvpn.server.data;

import java.util.ArrayList;

import lombok.Data;

@Data
public class NoticeDetailData {

    private String b_idx;
    /**
     * The unsuffixed field sits beside _en, _cn and _jp variants; contents repeat this pattern.
     */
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
     * Counts and dates are strings, so arithmetic or ordering needs parsing first.
     */
    private String b_hits;
    private String comment_cnt;
    private String num;
    private String m_name;
    private ArrayList<File> file;
    private ArrayList<Comment> commentlist;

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

    @Data
    public class Comment {
        private String m_idx;
        private String m_name;
        private String b_idx;
        private String comment;
        private String b_regdate;
    }
}
