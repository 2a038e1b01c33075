/*
 * Message list response: a status code, a message text and news items. Each item carries a type
 * name, a title, a creation date, an icon url and a read state, all as strings.
 */
package dcdb.mingtu.com.message.bean;

import java.util.List;

/**
 * 消息列表
 */
public class MessageBean {
    private int code;
    private String msg;
    private List<NewsListBean> newsList;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<NewsListBean> getNewsList() {
        return newsList;
    }

    public static class NewsListBean {
        private String typeName;
        private String title;
        private String createDate;
        private String iconUrl;
        private String readState;

        public String getTypeName() {
            return typeName;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getReadState() {
            return readState;
        }
    }
}
