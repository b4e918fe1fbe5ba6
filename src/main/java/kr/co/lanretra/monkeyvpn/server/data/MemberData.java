/*
 * Holds one member's record from a JSON result as plain string fields, plus lists of recent login
 * devices and last payments; Lombok's @Data generates getters, setters, equals, hashCode and
 * toString for it and both nested classes.
 */
package kr.co.lanretra.monkeyvpn.server.data;

import java.util.ArrayList;

import lombok.Data;

/*
 * 회원정보 결과값(JSON Object)
 */

@Data
public class MemberData {

    /**
     * One entry of login_device_list; being a non-static inner class, each instance is tied to an
     * enclosing MemberData.
     */
    @Data
    public class DeviceList {
        private String md_idx;
        private String m_idx;

        private String m_regi;          // 기기 고유번호
        private String m_uniq;          // 서버 로그인용 유니크 번호
        private String m_conn;          // 마지막 VPN IP
        private String m_state;         // 연결 상태

        private String m_login_time;    // 최근 로그인 날짜
        private String m_logout_time;   // 최근 로그아웃 날짜
    }

    /**
     * One entry of last_payment_info; pc_name is repeated with _cn, _en and _jp suffixes.
     */
    @Data
    public class PaymentInfo {
        private String item_idx;
        private String pc_name;
        private String pc_name_cn;
        private String pc_name_en;
        private String pc_name_jp;
        private String pc_cnt;
    }

    private String m_idx;
    private String m_site;
    private String m_id;
    private String m_pass;
    private String m_hp;
    private String m_name;
    private String m_email;

    private String m_logincode;

    private String m_point;
    private String m_regdate;
    private String m_editdate;
    private String m_ip;

    private String m_post_is;
    private String m_periodic_pay;
    private String m_pay_datetime;
    /**
     * Expiry is kept in three separate strings; nothing here parses them or keeps them consistent.
     */
    private String m_expire_date;
    private String m_expire_datetime;
    private String m_expire_time;

    private String m_last_login;

    private String m_join_state;
    private String m_use;
    private String m_level;
    private String m_auth_level;

    /**
     * Both lists stay null until set, since neither field has an initializer.
     */
    private ArrayList<DeviceList> login_device_list;    //최근 접속 정보
    private ArrayList<PaymentInfo> last_payment_info;   //마지막 결제 정보
}
