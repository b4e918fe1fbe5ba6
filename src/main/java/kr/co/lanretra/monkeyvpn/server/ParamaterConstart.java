package kr.co.lanretra.monkeyvpn.server;

public class ParamaterConstart {

    /**
     * Full endpoint URLs. They are not final, so any code may reassign them at runtime, unlike the
     * relative paths below.
     */
    public static String API_ADDRESS = "https://service.example/lib/control.siso";
    public static String IMAGE_ADDRESS = "https://service.example";
    public static String PAYMENT_ADDRESS = "https://service.example/payment/coam_pay.siso";
    public static String PAYMENT_VIRTUAL_ADDRESS = "https://service.example/payment/ksnet_totalpay.siso";
    /**
     * Outside addresses called as they stand: the domain look-up that gives the addresses above,
     * and the look-up of this device's public IP. Runs and tests point them elsewhere.
     */
    public static String DOMAIN_LOOKUP_ADDRESS = "https://vpn-domain.example/lib/control.siso ";
    public static String IP_LOOKUP_ADDRESS = "http://checkip.amazonaws.com/";

    /**
     * Paths relative to the host. PAYMENT and VIRTUAL_PAYMENT end in "?" so a query can be
     * appended directly, e.g. host + PAYMENT + "a=1".
     */
    public static final String API = "/lib/control.siso";
    public static final String PAYMENT = "/payment/coam_pay.siso?";
    public static final String VIRTUAL_PAYMENT = "/payment/ksnet_totalpay.siso?";

    /**
     * Script prefix that addresses the parent frame, e.g. PAYMENT_HEADTYPE + "f()" calls f in the
     * enclosing window.
     */
    public static final String PAYMENT_HEADTYPE = "window.parent.";

    /**
     * Request names are sent as written, so changing a spelling changes which request the server
     * receives.
     */
    public static final String SERVERLIST = "setServerListList"; // 서버 리스트 조회
    public static final String SERVERMATCH = "setServerUserMatching"; // 서버 연결완료시 업데이트
    public static final String SERVERUNMATCH = "setServerUserUnMatchingUserCode"; // 서버 제거

    /**
     * Category codes that overlap the *_CODE values below ("1" and "2" appear in both sets). The
     * meaning comes from context, not from the value.
     */
    public static final String QUICK_NEWS = "1";
    public static final String FAQ = "2";
    public static final String TREND = "3";
    public static final String DEFINITION = "4";
    public static final String PREVENTION = "5";
    public static final String NOTICE_CODE = "1";
    public static final String FAQ_CODE = "2";
    public static final String CONSULTING_CODE = "4";
    public static final String REVIEW_CODE = "14";

    //===============================기본리스트====================================================//

    public static final String DOMAIN = "setDomailUrl"; // 할성화된 도메인조회
    public static final String TERMS = "getTerm"; // 이용약관조회

    //===============================국가 통화코드 리스트====================================================//
    public static final String CODE = "setCodeName"; // 국가코드 조회

    public static final String GET_EXCHANGE = "getexchange"; // 국가별 환율 조회

    //===============================결제 리스트====================================================//

    public static final String PAYMENTCLASS = "getPaymentClass"; //결제방식 분류 조회
    public static final String PAYMENTCLASSDETAIL = "getPaymentClassDetail"; //결제방식 목록 조회
    public static final String PAYMENT_CHECK = "getPayCheck"; //결제정보 조회
    public static final String PAYMENT_SUBMIT = "setMobilePaymentRegi"; //결제 신청 정보저장
    public static final String PAYMENT_LIST = "getMyPaymentlist"; //결제이력조회
    public static final String PAYMENT_INFO = "getMobilePayment"; //결제정보조회
    /**
     * Payment method codes, upper case, unlike the request names around them.
     */
    public static final String PAYMENT_ALIPAY = "ALIPAY"; //알리페이
    public static final String PAYMENT_WEPAY = "WECHAT"; //위챗페이
    public static final String PAYMENT_ACCOUNT = "ACCOUNT"; //계좌이체
    public static final String PAYMENT_CARD = "CARD"; //신용카드결제
    public static final String PAYMENT_ZEROPAY = "ZEROPAY"; //제로페이

    // Goolge 결제
    public static final String GOOGLE_SUBMIT = "setMobileSubscriptionRegi"; //구글 결제
    public static final String PAYPAL_SUBMIT = "getPaypalDetail"; //페이팔 결제
    public static final String GOOGLE_CANCEL = "setMobileSubscriptionCancel"; //구글 결제취소
    public static final String GOOGLE_STOP = "setMobileSubscriptionStop"; //구글 결제중지
    public static final String GOOGLE_RENEW = "setMobileSubscriptionRenewal"; //구글 결제재개
    //===============================결제 리스트====================================================//

    //===============================디바이스 리스트====================================================//
    public static final String DEVICE_REGISTER = "setMobileDeviceRegi"; // 단말기 등록
    public static final String DEVICE_DELETE = "setMobileDeviceDel"; // 단말기 삭제
    public static final String DEVICE_LIST = "getMobileDevice"; // 단말기 리스트 조회
    public static final String DEVICE_CHECK = "getMobileFirstDevice"; // 디바이스 체크
    public static final String DEVICE_LOGIN_CHECK = "setDeviceState"; // 단말기 로그인중인지 체크
    public static final String DEVICE_ALL_LOGOUT = "setMobileAllLogout"; // 단말기 전체 로그아웃

    public static final String TRAFFIC_UPDATE = "setTrafficUpdate"; //서버연결 트레픽업데이트

    //===============================CS센터 리스트====================================================//
    public static final String ALARM_LIST = "getAlamList"; // 공지사항
    public static final String BOARD_LIST = "listBoardSend"; // 게시판 목록 조회
    public static final String BOARD_DETAIL = "detailBoardSend"; // 게시판 상세 조회
    public static final String BOARD_SEND = "setMobileBoardSend"; // 게시글 등록
    public static final String COMMENT_SUBMIT = "setMobileBoardComment"; // 댓글 등록
    public static final String COMMENT_DEL = "delMobileBoardComment"; // 댓글 삭제
    public static final String BOARDWRITE = "setUserBoardRegi"; // 게시판 글쓰기
    public static final String BOARD = "getBoardList"; // 문의 분류 조회
    //===============================회원 리스트====================================================//
    public static final String VERSION = "setPlaystorUpdateCheck"; // 플레이스토어 버전체크
    /**
     * VERSION and VERSION_CHECK are separate requests with separate names.
     */
    public static final String VERSION_CHECK = "versionchk"; // 버전체크
    public static final String JOIN = "setMobileMemberRegi"; // 회원가입
    public static final String TERM = "setMobileDomain"; // 회원가입약관
    public static final String ID_CONFIRM = "checkId"; // 아이디 중복체크
    public static final String RECOM_CONFIRM = "recommedId"; // 추천아이디 중복체크
    public static final String MAIL_CONFIRM = "setmobileOTPMemberCheck"; // 이메일 인증번호 확인
    public static final String MAIL_SEND = "mobilememberEMAILConfirm"; // 이메일 발송
    /**
     * The same note as MAIL_SEND, but a different request name.
     */
    public static final String PW_MAIL_SEND = "mobilememberPW"; // 이메일 발송
    public static final String FIND_ACCOUNT = "findMobileUserInfo"; // 아이디 이메일 찾기
    public static final String FIND_PW_CHANGE = "setMobileUserPW"; // 비밀번호 변경

    /**
     * FIND_PW_CHANGE and PASS_EDIT share a note but send different request names. The same holds
     * for INFOEDIT and PROFILE_EDIT.
     */
    public static final String PASS_EDIT = "setPassEdit"; // 비밀번호 변경
    public static final String LOGIN = "setMobileLogin"; // 로그인
    public static final String LOGOUT = "setMobileLogout"; // 로그아웃

    public static final String SERVER_CONNECT = "setMobileVPNConnect"; //서버 연결
    public static final String SERVER_LOG = "setMobileVPNConnectFailLog"; //서버 연결실패로그
    public static final String SERVER_FAVOR = "setMobileFavorite"; //서버 즐겨찾기
    /**
     * This differs from SERVERLIST ("setServerListList"). The two constants differ only by an
     * underscore, so picking the wrong one sends a different request.
     */
    public static final String SERVER_LIST = "getVpnServerlist"; //서버 정보 조회
    public static final String MEMINFO = "getMyinfo"; // 내정보 조회
    public static final String INFOEDIT = "setMemberUserEdit"; // 회원정보 수정

    public static final String PROFILE_EDIT = "setMyinfoEdit"; // 회원정보 수정

    public static final String PERIODIC_CHANGE = "setMobilePeriodicEdit"; //상담 정기점검 데이터

    public static final String CONSULTING_INFO = "setMobileChatinfo"; //상담 정보
    public static final String WG_CONNECT = "setConnectWireguard"; //WireGuard 연결

    public static final String SERVER_WG_SETTING = "setMobileWG"; //WireGuard 설정
}
