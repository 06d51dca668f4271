package portal;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static portal.PortalServer.obj;

/**
 * Part of the stand-in for the app's servers (see {@link PortalServer}): the stand-in's own fixed
 * content (invite questionnaire paper 3, news articles, product catalogues, the expert) and the
 * pure computations of the business rules (diagnosis report, allocation plan, template plans).
 */
final class Content {
    private Content() {
    }

    static final String KINDS = "ABCDE";
    static final String[] KIND_NAMES = {"谨慎型", "稳健型", "平衡型", "进取型", "激进型"};

    // ---------------------------------------------------------------- invite questionnaire (paper 3)

    static final int PAPER_ID = 3;
    private static final String[] TOPICS = {
            "您的年龄段是？",
            "您目前主要的投资方式是？",
            "您是从哪里了解到橄榄财富的？"};
    /** Options per topic; an option ending in "(请注明)" has a remark box (isedit 1). */
    private static final String[][] SELECTS = {
            {"30岁以下", "30-45岁", "45-60岁", "60岁以上"},
            {"银行理财", "基金", "股票", "P2P网贷", "其他(请注明)"},
            {"朋友推荐", "应用商店", "网络广告", "其他(请注明)"}};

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
                        "isedit", opts[s - 1].endsWith("(请注明)") ? 1 : 0));
            }
            topics.add(obj("topicId", t, "topicNo", t, "ttitle", TOPICS[t - 1], "selects", selects));
        }
        return obj("code", 0, "msg", "ok", "paper", obj("paperId", PAPER_ID, "caption", "测评问卷",
                "ptitle", "邀请码问卷", "subTitle", "回答以下问题即可获得邀请码", "topics", topics));
    }

    // ---------------------------------------------------------------- news

    /** Newest first: title, brief, date. Ids are 1..n in this order. */
    private static final String[][] NEWS = {
            {"央行下调存款准备金率0.5个百分点", "释放流动性约6000亿元，利好债券与权益市场。", "2016-03-01"},
            {"公募基金规模突破8万亿元", "货币基金占比过半，权益类基金份额回升。", "2016-02-29"},
            {"P2P网贷监管细则征求意见", "银行存管、信息披露成为平台合规重点。", "2016-02-26"},
            {"如何挑选一只好的债券基金", "看久期、看信用、看费率，三步读懂债基。", "2016-02-25"},
            {"私募基金备案新规解读", "管理人须在规定时间内完成产品备案。", "2016-02-24"},
            {"定投：普通人的长期投资利器", "分批买入摊低成本，坚持是关键。", "2016-02-23"},
            {"人民币汇率中间价连续回升", "外汇储备降幅收窄，市场情绪趋稳。", "2016-02-22"},
            {"资产配置的三个基本原则", "分散、匹配期限、量力而行。", "2016-02-19"},
            {"指数基金与主动基金怎么选", "费率与业绩稳定性是主要区别。", "2016-02-18"},
            {"春节后A股成交额明显放大", "两市日成交额重回5000亿元以上。", "2016-02-17"},
            {"银行理财收益率继续下行", "一年期产品平均收益率跌破4.5%。", "2016-02-16"},
            {"风险测评为什么重要", "了解自己的风险承受能力，再选择产品。", "2016-02-15"}};

    static List<Object> news(int page, int size) {
        List<Object> items = new ArrayList<Object>();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < NEWS.length && i < from + size; i++) {
            String id = String.valueOf(i + 1);
            items.add(obj("id", id, "category_id", "1", "article_title", NEWS[i][0],
                    "article_content_brif", "<p>" + NEWS[i][1] + "</p>",
                    "article_content", "<p>" + NEWS[i][1] + "</p><p>（本文由橄榄财富资讯组整理）</p>",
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
            return new String[][]{{"收益能力", "30"}, {"风险控制", "30"}, {"管理人资质", "25"}, {"信息透明度", "15"}};
        }
        if ("C3".equals(type)) {
            return new String[][]{{"平台背景", "30"}, {"风控措施", "30"}, {"收益水平", "20"}, {"资金流动性", "20"}};
        }
        return new String[][]{{"收益能力", "30"}, {"风险控制", "30"}, {"基金经理", "20"}, {"费率水平", "20"}};
    }

    /** The stand-in's own catalogue of recommendable products: id, type, name, yield, reason. */
    private static final String[][] CATALOGUE = {
            {"101", "C1", "稳健增利债券A", "5.2%", "近三年最大回撤小于3%，债券仓位稳定"},
            {"102", "C1", "中证500指数增强", "8.6%", "费率低，长期跟踪误差小"},
            {"103", "C1", "价值精选混合", "9.8%", "基金经理任职超过八年，风格稳定"},
            {"201", "D1", "长青稳健一号", "8.0%", "管理人历史业绩稳定，净值回撤控制好"},
            {"202", "D1", "量化对冲二号", "7.5%", "市场中性策略，波动低"},
            {"203", "D1", "成长精选三期", "12.0%", "聚焦成长行业，适合长期持有"},
            {"301", "C3", "安盈月月宝", "6.8%", "银行存管，项目信息披露完整"},
            {"302", "C3", "橄榄季季盈", "8.2%", "设有风险准备金，期限灵活"},
            {"303", "C3", "稳鑫年年享", "9.5%", "底层资产为优质车贷，逾期率低"}};

    static Map<String, Object> expert() {
        return obj("author_name", "李明远", "lecturer_title", "资深理财规划师",
                "author_picture", "/images/expert/1.jpg",
                "author_summary", "十年证券投资经验，专注基金与固定收益产品研究。");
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
                    "diagnosis_desc", asp[i][0] + "得分" + pts + "/" + weight + "，" + level(ratio) + "。"));
        }
        String comment = "《" + n + "》综合得分" + total + "分。" + verdict(total)
                + (c.isEmpty() ? "由于未提供公司信息，本次评分偏保守。" : "");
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
            return "表现优秀，处于同类前列";
        }
        if (ratio >= 0.65) {
            return "表现良好，高于同类平均水平";
        }
        if (ratio >= 0.5) {
            return "表现一般，与同类平均水平相当";
        }
        return "表现较弱，需要重点关注";
    }

    private static String verdict(int total) {
        if (total >= 80) {
            return "各项指标表现突出，可作为核心配置。";
        }
        if (total >= 70) {
            return "整体表现良好，可适度配置。";
        }
        if (total >= 60) {
            return "表现一般，建议控制仓位并持续关注。";
        }
        return "风险较高，建议谨慎投资。";
    }

    // ---------------------------------------------------------------- asset allocation

    /** One product per kind A..E: name, expected yield %, deadline in days. */
    private static final String[][] PLAN_PRODUCTS = {
            {"橄榄货币宝", "3.20", "30"},
            {"稳健纯债A", "5.60", "180"},
            {"平衡配置混合", "8.50", "365"},
            {"成长精选股票", "12.80", "540"},
            {"新兴产业指数增强", "18.60", "720"}};

    private static final String[] ADVICE = {
            "建议以货币基金等低风险、高流动性产品为主，保证本金安全。",
            "建议以债券类稳健产品为主，适当搭配少量混合型产品。",
            "建议股债均衡配置，兼顾收益与风险。",
            "可以较高比例配置权益类产品，但需注意分散风险。",
            "可以配置高弹性产品追求较高收益，但需做好承受较大波动的准备。"};

    /** Score 0-100 from the five answers (1-5 each): Q1 age, Q2 horizon, Q3 assets, Q4 experience, Q5 risk preference. */
    static int questionnaireScore(int[] a) {
        int[] age = {16, 20, 16, 8, 0};
        int s = age[a[0] - 1];
        for (int i = 1; i < 5; i++) {
            s += (a[i] - 1) * 5;
        }
        return s;
    }

    /** Score to grade: up to 20 A, 40 B, 60 C, 80 D, else E (the slider bands of the 配置 tab). */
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
                "grade", g, "expert_explain", "您的投资需求评分为" + score + "分，属于" + KIND_NAMES[gi] + "投资者。" + ADVICE[gi],
                "total_yield", String.format(Locale.ROOT, "%.2f", yield), "ctime", ctime, "status", "1");
        return obj("code", 0, "msg", "ok", "encoding", encoding, "item", item, "items", items, "totalPercent", total);
    }
}
