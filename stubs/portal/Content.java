package portal;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static portal.Json.obj;

/**
 * Part of the stand-in for the app's servers (see {@link PortalServer}): the stand-in's own fixed
 * content (invite questionnaire paper 3, news articles, product catalogues, the expert) and the
 * pure computations of the business rules (diagnosis report, allocation plan, template plans).
 */
final class Content {
    private Content() {
    }

    static final String KINDS = "ABCDE";
    static final String[] KIND_NAMES = {"\u8c28\u614e\u578b", "\u7a33\u5065\u578b", "\u5e73\u8861\u578b", "\u8fdb\u53d6\u578b", "\u6fc0\u8fdb\u578b"};

    // ---------------------------------------------------------------- invite questionnaire (paper 3)

    static final int PAPER_ID = 3;
    private static final String[] TOPICS = {
            "\u60a8\u7684\u5e74\u9f84\u6bb5\u662f\uff1f",
            "\u60a8\u76ee\u524d\u4e3b\u8981\u7684\u6295\u8d44\u65b9\u5f0f\u662f\uff1f",
            "\u60a8\u662f\u4ece\u54ea\u91cc\u4e86\u89e3\u5230\u6a44\u6984\u8d22\u5bcc\u7684\uff1f"};
    /** Options per topic; an option ending in "(\u8bf7\u6ce8\u660e)" has a remark box (isedit 1). */
    private static final String[][] SELECTS = {
            {"30\u5c81\u4ee5\u4e0b", "30-45\u5c81", "45-60\u5c81", "60\u5c81\u4ee5\u4e0a"},
            {"\u94f6\u884c\u7406\u8d22", "\u57fa\u91d1", "\u80a1\u7968", "P2P\u7f51\u8d37", "\u5176\u4ed6(\u8bf7\u6ce8\u660e)"},
            {"\u670b\u53cb\u63a8\u8350", "\u5e94\u7528\u5546\u5e97", "\u7f51\u7edc\u5e7f\u544a", "\u5176\u4ed6(\u8bf7\u6ce8\u660e)"}};

    static int topicCount() {
        return TOPICS.length;
    }

    /** Topic ids are 1..n; the select ids of topic t are t*10+1, t*10+2, ... */
    static boolean validSelect(int topicId, int selectId) {
        if (topicId < 1 || topicId > TOPICS.length) {
            return false;
        }
        int n = selectId - topicId * 10;
        return n >= 1 && n <= SELECTS[topicId - 1].length;
    }

    static Map<String, Object> paper() {
        List<Object> topics = new ArrayList<Object>();
        for (int t = 1; t <= TOPICS.length; t++) {
            List<Object> selects = new ArrayList<Object>();
            String[] opts = SELECTS[t - 1];
            for (int s = 1; s <= opts.length; s++) {
                selects.add(obj("selectId", t * 10 + s, "stitle", opts[s - 1],
                        "isedit", opts[s - 1].endsWith("(\u8bf7\u6ce8\u660e)") ? 1 : 0));
            }
            topics.add(obj("topicId", t, "topicNo", t, "ttitle", TOPICS[t - 1], "selects", selects));
        }
        return obj("code", 0, "msg", "ok", "paper", obj("paperId", PAPER_ID, "caption", "\u6d4b\u8bc4\u95ee\u5377",
                "ptitle", "\u9080\u8bf7\u7801\u95ee\u5377", "subTitle", "\u56de\u7b54\u4ee5\u4e0b\u95ee\u9898\u5373\u53ef\u83b7\u5f97\u9080\u8bf7\u7801", "topics", topics));
    }

    // ---------------------------------------------------------------- news

    /** Newest first: title, brief, date. Ids are 1..n in this order. */
    private static final String[][] NEWS = {
            {"\u592e\u884c\u4e0b\u8c03\u5b58\u6b3e\u51c6\u5907\u91d1\u73870.5\u4e2a\u767e\u5206\u70b9", "\u91ca\u653e\u6d41\u52a8\u6027\u7ea66000\u4ebf\u5143\uff0c\u5229\u597d\u503a\u5238\u4e0e\u6743\u76ca\u5e02\u573a\u3002", "2016-03-01"},
            {"\u516c\u52df\u57fa\u91d1\u89c4\u6a21\u7a81\u78348\u4e07\u4ebf\u5143", "\u8d27\u5e01\u57fa\u91d1\u5360\u6bd4\u8fc7\u534a\uff0c\u6743\u76ca\u7c7b\u57fa\u91d1\u4efd\u989d\u56de\u5347\u3002", "2016-02-29"},
            {"P2P\u7f51\u8d37\u76d1\u7ba1\u7ec6\u5219\u5f81\u6c42\u610f\u89c1", "\u94f6\u884c\u5b58\u7ba1\u3001\u4fe1\u606f\u62ab\u9732\u6210\u4e3a\u5e73\u53f0\u5408\u89c4\u91cd\u70b9\u3002", "2016-02-26"},
            {"\u5982\u4f55\u6311\u9009\u4e00\u53ea\u597d\u7684\u503a\u5238\u57fa\u91d1", "\u770b\u4e45\u671f\u3001\u770b\u4fe1\u7528\u3001\u770b\u8d39\u7387\uff0c\u4e09\u6b65\u8bfb\u61c2\u503a\u57fa\u3002", "2016-02-25"},
            {"\u79c1\u52df\u57fa\u91d1\u5907\u6848\u65b0\u89c4\u89e3\u8bfb", "\u7ba1\u7406\u4eba\u987b\u5728\u89c4\u5b9a\u65f6\u95f4\u5185\u5b8c\u6210\u4ea7\u54c1\u5907\u6848\u3002", "2016-02-24"},
            {"\u5b9a\u6295\uff1a\u666e\u901a\u4eba\u7684\u957f\u671f\u6295\u8d44\u5229\u5668", "\u5206\u6279\u4e70\u5165\u644a\u4f4e\u6210\u672c\uff0c\u575a\u6301\u662f\u5173\u952e\u3002", "2016-02-23"},
            {"\u4eba\u6c11\u5e01\u6c47\u7387\u4e2d\u95f4\u4ef7\u8fde\u7eed\u56de\u5347", "\u5916\u6c47\u50a8\u5907\u964d\u5e45\u6536\u7a84\uff0c\u5e02\u573a\u60c5\u7eea\u8d8b\u7a33\u3002", "2016-02-22"},
            {"\u8d44\u4ea7\u914d\u7f6e\u7684\u4e09\u4e2a\u57fa\u672c\u539f\u5219", "\u5206\u6563\u3001\u5339\u914d\u671f\u9650\u3001\u91cf\u529b\u800c\u884c\u3002", "2016-02-19"},
            {"\u6307\u6570\u57fa\u91d1\u4e0e\u4e3b\u52a8\u57fa\u91d1\u600e\u4e48\u9009", "\u8d39\u7387\u4e0e\u4e1a\u7ee9\u7a33\u5b9a\u6027\u662f\u4e3b\u8981\u533a\u522b\u3002", "2016-02-18"},
            {"\u6625\u8282\u540eA\u80a1\u6210\u4ea4\u989d\u660e\u663e\u653e\u5927", "\u4e24\u5e02\u65e5\u6210\u4ea4\u989d\u91cd\u56de5000\u4ebf\u5143\u4ee5\u4e0a\u3002", "2016-02-17"},
            {"\u94f6\u884c\u7406\u8d22\u6536\u76ca\u7387\u7ee7\u7eed\u4e0b\u884c", "\u4e00\u5e74\u671f\u4ea7\u54c1\u5e73\u5747\u6536\u76ca\u7387\u8dcc\u78344.5%\u3002", "2016-02-16"},
            {"\u98ce\u9669\u6d4b\u8bc4\u4e3a\u4ec0\u4e48\u91cd\u8981", "\u4e86\u89e3\u81ea\u5df1\u7684\u98ce\u9669\u627f\u53d7\u80fd\u529b\uff0c\u518d\u9009\u62e9\u4ea7\u54c1\u3002", "2016-02-15"}};

    static List<Object> news(int page, int size) {
        List<Object> items = new ArrayList<Object>();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < NEWS.length && i < from + size; i++) {
            String id = String.valueOf(i + 1);
            items.add(obj("id", id, "category_id", "1", "article_title", NEWS[i][0],
                    "article_content_brif", "<p>" + NEWS[i][1] + "</p>",
                    "article_content", "<p>" + NEWS[i][1] + "</p><p>\uff08\u672c\u6587\u7531\u6a44\u6984\u8d22\u5bcc\u8d44\u8baf\u7ec4\u6574\u7406\uff09</p>",
                    "article_picture", "/upload/news/" + id + ".jpg",
                    "article_picture_big", "/upload/news/" + id + "_big.jpg",
                    "article_creat_date", NEWS[i][2]));
        }
        return items;
    }

    /** {title, brief, date} of article id, or null. */
    static String[] article(String id) {
        try {
            int i = Integer.parseInt(id.trim()) - 1;
            return i >= 0 && i < NEWS.length ? NEWS[i] : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- product diagnosis

    static final String[] PRODUCT_TYPES = {"C1", "D1", "C3"};

    /** Scored aspects per product type: name and weight (weights add up to 100). */
    private static String[][] aspects(String type) {
        if ("D1".equals(type)) {
            return new String[][]{{"\u6536\u76ca\u80fd\u529b", "30"}, {"\u98ce\u9669\u63a7\u5236", "30"}, {"\u7ba1\u7406\u4eba\u8d44\u8d28", "25"}, {"\u4fe1\u606f\u900f\u660e\u5ea6", "15"}};
        }
        if ("C3".equals(type)) {
            return new String[][]{{"\u5e73\u53f0\u80cc\u666f", "30"}, {"\u98ce\u63a7\u63aa\u65bd", "30"}, {"\u6536\u76ca\u6c34\u5e73", "20"}, {"\u8d44\u91d1\u6d41\u52a8\u6027", "20"}};
        }
        return new String[][]{{"\u6536\u76ca\u80fd\u529b", "30"}, {"\u98ce\u9669\u63a7\u5236", "30"}, {"\u57fa\u91d1\u7ecf\u7406", "20"}, {"\u8d39\u7387\u6c34\u5e73", "20"}};
    }

    /** The stand-in's own catalogue of recommendable products: id, type, name, yield, reason. */
    private static final String[][] CATALOGUE = {
            {"101", "C1", "\u7a33\u5065\u589e\u5229\u503a\u5238A", "5.2%", "\u8fd1\u4e09\u5e74\u6700\u5927\u56de\u64a4\u5c0f\u4e8e3%\uff0c\u503a\u5238\u4ed3\u4f4d\u7a33\u5b9a"},
            {"102", "C1", "\u4e2d\u8bc1500\u6307\u6570\u589e\u5f3a", "8.6%", "\u8d39\u7387\u4f4e\uff0c\u957f\u671f\u8ddf\u8e2a\u8bef\u5dee\u5c0f"},
            {"103", "C1", "\u4ef7\u503c\u7cbe\u9009\u6df7\u5408", "9.8%", "\u57fa\u91d1\u7ecf\u7406\u4efb\u804c\u8d85\u8fc7\u516b\u5e74\uff0c\u98ce\u683c\u7a33\u5b9a"},
            {"201", "D1", "\u957f\u9752\u7a33\u5065\u4e00\u53f7", "8.0%", "\u7ba1\u7406\u4eba\u5386\u53f2\u4e1a\u7ee9\u7a33\u5b9a\uff0c\u51c0\u503c\u56de\u64a4\u63a7\u5236\u597d"},
            {"202", "D1", "\u91cf\u5316\u5bf9\u51b2\u4e8c\u53f7", "7.5%", "\u5e02\u573a\u4e2d\u6027\u7b56\u7565\uff0c\u6ce2\u52a8\u4f4e"},
            {"203", "D1", "\u6210\u957f\u7cbe\u9009\u4e09\u671f", "12.0%", "\u805a\u7126\u6210\u957f\u884c\u4e1a\uff0c\u9002\u5408\u957f\u671f\u6301\u6709"},
            {"301", "C3", "\u5b89\u76c8\u6708\u6708\u5b9d", "6.8%", "\u94f6\u884c\u5b58\u7ba1\uff0c\u9879\u76ee\u4fe1\u606f\u62ab\u9732\u5b8c\u6574"},
            {"302", "C3", "\u6a44\u6984\u5b63\u5b63\u76c8", "8.2%", "\u8bbe\u6709\u98ce\u9669\u51c6\u5907\u91d1\uff0c\u671f\u9650\u7075\u6d3b"},
            {"303", "C3", "\u7a33\u946b\u5e74\u5e74\u4eab", "9.5%", "\u5e95\u5c42\u8d44\u4ea7\u4e3a\u4f18\u8d28\u8f66\u8d37\uff0c\u903e\u671f\u7387\u4f4e"}};

    static Map<String, Object> expert() {
        return obj("author_name", "\u674e\u660e\u8fdc", "lecturer_title", "\u8d44\u6df1\u7406\u8d22\u89c4\u5212\u5e08",
                "author_picture", "/images/expert/1.jpg",
                "author_summary", "\u5341\u5e74\u8bc1\u5238\u6295\u8d44\u7ecf\u9a8c\uff0c\u4e13\u6ce8\u57fa\u91d1\u4e0e\u56fa\u5b9a\u6536\u76ca\u4ea7\u54c1\u7814\u7a76\u3002");
    }

    /**
     * The expert's report for a request. Everything follows from what was submitted: a stable hash
     * of type, name and company sets the base level; a company, a link and a picture each add a
     * little (more information, less uncertainty); each aspect deviates from the base by a few
     * points. diagnosis_score is the aspect's points out of its weight (diagnosis_percent);
     * total_score is their sum (0-100).
     */
    static Map<String, Object> report(String type, String name, String company, String link, boolean hasImage) {
        String n = name == null ? "" : name.trim();
        String c = company == null ? "" : company.trim();
        int seed = (type + "|" + n + "|" + c).hashCode() & 0x7fffffff;
        double base = 0.55 + (seed % 31) / 100.0;
        if (!c.isEmpty()) {
            base += 0.03;
        }
        if (link != null && !link.trim().isEmpty()) {
            base += 0.03;
        }
        if (hasImage) {
            base += 0.02;
        }
        List<Object> items = new ArrayList<Object>();
        int total = 0;
        String[][] asp = aspects(type);
        for (int i = 0; i < asp.length; i++) {
            int weight = Integer.parseInt(asp[i][1]);
            double ratio = base + (((seed >> (3 * i + 5)) % 11) - 5) / 100.0;
            ratio = Math.max(0.3, Math.min(1.0, ratio));
            int pts = (int) Math.round(weight * ratio);
            total += pts;
            items.add(obj("diagnosis_name", asp[i][0], "diagnosis_score", String.valueOf(pts),
                    "diagnosis_percent", String.valueOf(weight),
                    "diagnosis_desc", asp[i][0] + "\u5f97\u5206" + pts + "/" + weight + "\uff0c" + level(ratio) + "\u3002"));
        }
        String comment = "\u300a" + n + "\u300b\u7efc\u5408\u5f97\u5206" + total + "\u5206\u3002" + verdict(total)
                + (c.isEmpty() ? "\u7531\u4e8e\u672a\u63d0\u4f9b\u516c\u53f8\u4fe1\u606f\uff0c\u672c\u6b21\u8bc4\u5206\u504f\u4fdd\u5b88\u3002" : "");
        List<Object> kind = new ArrayList<Object>();
        for (String[] p : CATALOGUE) {
            if (p[1].equals(type) && !p[2].equals(n)) {
                kind.add(obj("id", p[0], "product_type", p[1], "product_name", p[2], "yield", p[3],
                        "reason", p[4], "link", "http://m.fortune.example/p/" + p[0]));
            }
        }
        return obj("product", obj("product_type", type, "company_name", c, "product_name", n),
                "author", expert(),
                "diagnosis", obj("total_score", String.valueOf(total), "comment", comment, "diagnosis_items", items),
                "kindattention", kind);
    }

    private static String level(double ratio) {
        if (ratio >= 0.8) {
            return "\u8868\u73b0\u4f18\u79c0\uff0c\u5904\u4e8e\u540c\u7c7b\u524d\u5217";
        }
        if (ratio >= 0.65) {
            return "\u8868\u73b0\u826f\u597d\uff0c\u9ad8\u4e8e\u540c\u7c7b\u5e73\u5747\u6c34\u5e73";
        }
        if (ratio >= 0.5) {
            return "\u8868\u73b0\u4e00\u822c\uff0c\u4e0e\u540c\u7c7b\u5e73\u5747\u6c34\u5e73\u76f8\u5f53";
        }
        return "\u8868\u73b0\u8f83\u5f31\uff0c\u9700\u8981\u91cd\u70b9\u5173\u6ce8";
    }

    private static String verdict(int total) {
        if (total >= 80) {
            return "\u5404\u9879\u6307\u6807\u8868\u73b0\u7a81\u51fa\uff0c\u53ef\u4f5c\u4e3a\u6838\u5fc3\u914d\u7f6e\u3002";
        }
        if (total >= 70) {
            return "\u6574\u4f53\u8868\u73b0\u826f\u597d\uff0c\u53ef\u9002\u5ea6\u914d\u7f6e\u3002";
        }
        if (total >= 60) {
            return "\u8868\u73b0\u4e00\u822c\uff0c\u5efa\u8bae\u63a7\u5236\u4ed3\u4f4d\u5e76\u6301\u7eed\u5173\u6ce8\u3002";
        }
        return "\u98ce\u9669\u8f83\u9ad8\uff0c\u5efa\u8bae\u8c28\u614e\u6295\u8d44\u3002";
    }

    // ---------------------------------------------------------------- asset allocation

    /** One product per kind A..E: name, expected yield %, deadline in days. */
    private static final String[][] PLAN_PRODUCTS = {
            {"\u6a44\u6984\u8d27\u5e01\u5b9d", "3.20", "30"},
            {"\u7a33\u5065\u7eaf\u503aA", "5.60", "180"},
            {"\u5e73\u8861\u914d\u7f6e\u6df7\u5408", "8.50", "365"},
            {"\u6210\u957f\u7cbe\u9009\u80a1\u7968", "12.80", "540"},
            {"\u65b0\u5174\u4ea7\u4e1a\u6307\u6570\u589e\u5f3a", "18.60", "720"}};

    private static final String[] ADVICE = {
            "\u5efa\u8bae\u4ee5\u8d27\u5e01\u57fa\u91d1\u7b49\u4f4e\u98ce\u9669\u3001\u9ad8\u6d41\u52a8\u6027\u4ea7\u54c1\u4e3a\u4e3b\uff0c\u4fdd\u8bc1\u672c\u91d1\u5b89\u5168\u3002",
            "\u5efa\u8bae\u4ee5\u503a\u5238\u7c7b\u7a33\u5065\u4ea7\u54c1\u4e3a\u4e3b\uff0c\u9002\u5f53\u642d\u914d\u5c11\u91cf\u6df7\u5408\u578b\u4ea7\u54c1\u3002",
            "\u5efa\u8bae\u80a1\u503a\u5747\u8861\u914d\u7f6e\uff0c\u517c\u987e\u6536\u76ca\u4e0e\u98ce\u9669\u3002",
            "\u53ef\u4ee5\u8f83\u9ad8\u6bd4\u4f8b\u914d\u7f6e\u6743\u76ca\u7c7b\u4ea7\u54c1\uff0c\u4f46\u9700\u6ce8\u610f\u5206\u6563\u98ce\u9669\u3002",
            "\u53ef\u4ee5\u914d\u7f6e\u9ad8\u5f39\u6027\u4ea7\u54c1\u8ffd\u6c42\u8f83\u9ad8\u6536\u76ca\uff0c\u4f46\u9700\u505a\u597d\u627f\u53d7\u8f83\u5927\u6ce2\u52a8\u7684\u51c6\u5907\u3002"};

    /** Score 0-100 from the five answers (1-5 each): Q1 age, Q2 horizon, Q3 assets, Q4 experience, Q5 risk preference. */
    static int questionnaireScore(int[] a) {
        int[] age = {16, 20, 16, 8, 0};
        int s = age[a[0] - 1];
        for (int i = 1; i < 5; i++) {
            s += (a[i] - 1) * 5;
        }
        return s;
    }

    /** Score to grade: up to 20 A, 40 B, 60 C, 80 D, else E (the slider bands of the \u914d\u7f6e tab). */
    static String grade(int score) {
        int k = score <= 20 ? 0 : score <= 40 ? 1 : score <= 60 ? 2 : score <= 80 ? 3 : 4;
        return String.valueOf(KINDS.charAt(k));
    }

    /** The 25 template plans: encoding suffix (PZ2016010801xx) and risk value x10 (= score), in slider order. */
    private static final int[][] TEMPLATES = {
            {24, 1}, {19, 8}, {10, 12}, {14, 16}, {5, 20}, {9, 24}, {4, 28}, {26, 32}, {20, 36}, {25, 40},
            {21, 44}, {15, 48}, {28, 52}, {12, 56}, {7, 60}, {16, 64}, {11, 68}, {6, 72}, {23, 76}, {22, 80},
            {17, 84}, {18, 88}, {27, 92}, {8, 96}, {32, 100}};

    /** Score of a template plan, or -1 if the encoding is not one. */
    static int templateScore(String encoding) {
        for (int[] t : TEMPLATES) {
            if (String.format(Locale.ROOT, "PZ2016010801%02d", t[0]).equals(encoding)) {
                return t[1];
            }
        }
        return -1;
    }

    /**
     * The full plan answer for a score. The mix centres on kind (score-10)/20, kept within 0..4
     * (0 = A ... 4 = E; so each grade band's middle score centres on its own kind): kind k
     * gets weight max(0, 1.6 - |k - centre|), normalised to whole percents. items[i] and
     * totalPercent[i] are parallel (same kind). total_yield is the mix-weighted product yield.
     */
    static Map<String, Object> plan(String encoding, String cuserId, int score, String ctime) {
        double centre = Math.max(0, Math.min(4, (score - 10) / 20.0));
        double[] w = new double[5];
        double sum = 0;
        for (int k = 0; k < 5; k++) {
            w[k] = Math.max(0, 1.6 - Math.abs(k - centre));
            sum += w[k];
        }
        int[] pct = new int[5];
        int used = 0;
        for (int k = 0; k < 5; k++) {
            pct[k] = (int) Math.floor(100 * w[k] / sum);
            used += pct[k];
        }
        while (used < 100) {           // the remainder goes to the largest fractions
            int best = 0;
            double bestFrac = -1;
            for (int k = 0; k < 5; k++) {
                double frac = 100 * w[k] / sum - pct[k];
                if (w[k] > 0 && frac > bestFrac) {
                    bestFrac = frac;
                    best = k;
                }
            }
            pct[best]++;
            used++;
        }
        List<Object> items = new ArrayList<Object>();
        List<Object> total = new ArrayList<Object>();
        double yield = 0;
        for (int k = 0; k < 5; k++) {
            if (pct[k] == 0) {
                continue;
            }
            String kind = String.valueOf(KINDS.charAt(k));
            String[] p = PLAN_PRODUCTS[k];
            yield += pct[k] * Double.parseDouble(p[1]) / 100;
            items.add(obj("id", String.valueOf(k + 1), "encoding", encoding, "cuser_id", cuserId,
                    "product_name", p[0], "product_kind", kind, "product_kind_percent", String.valueOf(pct[k]),
                    "product_yield", p[1], "deadline", p[2], "risk", String.valueOf(k + 1),
                    "product_link", "http://m.fortune.example/product/" + kind + "1.html"));
            total.add(obj("prokindName", KIND_NAMES[k], "proKind", kind, "prokindPercent", String.valueOf(pct[k])));
        }
        String g = grade(score);
        int gi = KINDS.indexOf(g);
        Map<String, Object> item = obj("encoding", encoding, "cuser_id", cuserId, "score", String.valueOf(score),
                "grade", g, "expert_explain", "\u60a8\u7684\u6295\u8d44\u9700\u6c42\u8bc4\u5206\u4e3a" + score + "\u5206\uff0c\u5c5e\u4e8e" + KIND_NAMES[gi] + "\u6295\u8d44\u8005\u3002" + ADVICE[gi],
                "total_yield", String.format(Locale.ROOT, "%.2f", yield), "ctime", ctime, "status", "1");
        return obj("code", 0, "msg", "ok", "encoding", encoding, "item", item, "items", items, "totalPercent", total);
    }
}
