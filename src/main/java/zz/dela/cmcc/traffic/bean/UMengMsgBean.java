/*
 * Message record with alias, random_min, display type and message id Strings, plus nested Body and
 * Extra objects.
 */
package zz.dela.cmcc.traffic.bean;

import java.io.Serializable;

public class UMengMsgBean implements Serializable {

    public String alias;
    public String random_min;
    public String display_type;
    public Body body;
    public Extra extra;
    public String msg_id;

    /**
     * Body and Extra are inner, non-static classes, so creating one directly needs an enclosing
     * UMengMsgBean instance.
     */
    public class Body {
        public String custom;
        public String play_lights;
        public String text;
        public String after_open;
        public String ticker;
        public String title;
        public String play_vibrate;
        public String play_sound;
    }

    public class Extra {
        public String type;
    }

}
