/*
 * Holds one push message as strings, with Lombok @Data generating accessors, equals, hashCode and
 * toString.
 */
package kr.co.lanretra.monkeyvpn.server.data;

import lombok.Data;

@Data
public class PushData {

    private String b_user_idx;
    private String b_reply;
    private String type;
    private String b_title;
    private String b_idx;

    /**
     * Title and contents also come in en, cn and jp variants.
     */
    private String b_contents;
    private String b_title_en;
    private String b_contents_en;

    private String b_title_cn;
    private String b_contents_cn;

    private String b_title_jp;
    private String b_contents_jp;
}
