/*
 * Scores how alike two JVars are on a 0-to-1 scale. When both are numbers it uses the ratio of
 * their magnitudes; otherwise it runs a Jaro-style comparison of their lower-cased,
 * space-collapsed strings. For closer matches the string score also blends in how similar the two
 * strings' complexity values are. Complexity comes from the count of distinct characters and the
 * count of words, taken through a vector angle.
 */
package selvoza.core.variable;

import selvoza.core.graphics.JConstants;

import processing.core.PConstants;
import processing.core.PVector;

class JaroSelvoza implements JConstants {
    // Для чисел вычислеям отношение меньшего числа к большему

    // Для текстовых значений применяем метрики Джаро и Джаро-Джарсика расстояний
    // между строками

    public static double similarity(JVar a1, JVar b1) {

        if (a1.isNumber() && b1.isNumber())
            return numericSimilarity(a1.getDouble(), b1.getDouble());

        return jaroSelvoza(a1.getString(), b1.getString());
    }

    private static double jaroSelvoza(String s1, String s2) {
        s1 = trimSpace(s1.toLowerCase());
        s2 = trimSpace(s2.toLowerCase());

        int len1 = s1.length(), len2 = s2.length();

        if (len1 == 0 && len2 == 0)
            return 1;

        // Match window is half the longer length minus one, and at least 0. Lengths 8 and 6 give a
        // window of 3.
        int min = Math.max(0, Math.max(len1, len2) / 2 - 1);

        boolean[] isSimilarS1 = new boolean[len1];
        boolean[] isSimilarS2 = new boolean[len2];

        // количество совпадений символов
        int sumSimilar = 0;
        // количество транспозиций
        int wrongPos = 0;

        // подсчет количества совпадений символов
        for (int i = 0; i < len1; i++) {
            // Each s1 character claims the first unclaimed equal s2 character inside the window
            // around its position.
            int k1 = Math.max(0, i - min), k2 = Math.min(i + min + 1, len2);
            for (; k1 < k2; k1++) {
                if (!isSimilarS2[k1] && s1.charAt(i) == s2.charAt(k1)) {
                    isSimilarS1[i] = true;
                    isSimilarS2[k1] = true;
                    sumSimilar++;
                    break;
                }
            }
        }

        // This also covers one empty string, where nothing can match.
        if (sumSimilar == 0)
            return 0;

        // подсчет количества транспозиций
        int k = 0;
        // Walks the matched characters in order on both sides and counts each pair that differs;
        // the formula then halves that count.
        for (int i = 0; i < len1; i++) {
            if (isSimilarS1[i]) {
                while (!isSimilarS2[k])
                    k++;
                if (s1.charAt(i) != s2.charAt(k))
                    wrongPos++;
                k++;
            }
        }

        // сходство сложности строк
        double k1 = numericSimilarity(stringComplexity(s1), stringComplexity(s2));

        double sum = sumSimilar;

        // сумма слагаемых Джаро расстояния
        double jaroSum = sum / len1 + sum / len2
                + (sum - wrongPos / 2.) / sum;

        // Подсчет Джаро расстояния
        double jaroDist = jaroSum / 3.;

        // Below 0.55 the plain Jaro score is returned. Otherwise the three Jaro terms and the
        // complexity similarity are averaged, so identical strings give (3 + 1) / 4 = 1.
        if (jaroDist < 0.55) {
            return jaroDist;
        } else {
            return (k1 + jaroSum) / 4.;
        }

    }

    /**
     * Counts distinct characters, the space included, so "HELLO" gives 4.
     */
    private static int getStringSymbCount(String s1) {

        String s2 = "";

        for (int i = 0; i < s1.length(); i++) {
            boolean isNew = true;
            for (int j = 0; j < s2.length(); j++) {

                if (s1.charAt(i) == s2.charAt(j))
                    isNew = false;

            }

            if (isNew)
                s2 += s1.charAt(i);

        }

        return s2.length();
    }

    /**
     * Empty text scores 0. For "AB", 2 edges and 1 word give a heading of about 0.464, which maps
     * to about 0.708 and squares to about 0.501.
     */
    private static float stringComplexity(String s) {

        s = trimSpace(s.toUpperCase());

        if (s.equals("")) return 0;

        String[] words = s.split(" ");

        int vertex = getStringSymbCount(s);

        int edges;

        // With several words, one edge fewer than the distinct-character count is used, since the
        // space is one of those characters.
        if (words.length > 1) {
            edges = vertex - 1;
        } else {
            edges = vertex;
        }

        // угол вектора (edges, words) переводится из [HALF_PI, 0] в [0.01, 1]
        return (float) sq(
                map(new PVector(edges, words.length).heading(), PConstants.HALF_PI, 0.0, 0.01, 1.0));
    }

    /**
     * A zero against a non-zero value gives 0.
     */
    private static double numericSimilarity(double a, double b) {

        // Ratio of the smaller magnitude to the larger, so 3 and -6 give 0.5. Two zeros are alike.
        return a == b ? 1 : Math.min(Math.abs(a), Math.abs(b)) / Math.max(Math.abs(a), Math.abs(b));

    }

    /**
     * Same space collapsing as JVar.trimSpace.
     */
    private static String trimSpace(String string) {
        if (string.equals(""))
            return "";

        String[] parts = string.split(" ");

        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (!part.equals("")) {
                builder.append(part).append(" ");
            }
        }

        builder.setLength(Math.max(0, builder.length() - 1));

        return builder.toString();

    }

    /**
     * Linear remap from [start1, stop1] onto [start2, stop2]; stop1 may be below start1, as it is
     * in stringComplexity.
     */
    private static double map(double value, double start1, double stop1, double start2, double stop2) {
        return ((value - start1) / (stop1 - start1)) * (stop2 - start2) + start2;

    }

    private static double sq(double value) {
        return value * value;
    }

}
