/*
 * Wraps one JValue in a mutable variable that converts Java values and does arithmetic, logic,
 * comparison and string editing on them, and can keep the value within limits. Every assignment
 * goes through set(Object). That method calls the onSet hook and picks a typed setter, and the
 * setter usually ends in set(JValue), where applyLimit clamps or snaps the value before its copy()
 * is stored. Arithmetic changes the stored JValue in place and re-applies the limit afterwards
 * only when one is active. Most methods first wrap their argument in the shared operand field, so
 * each call overwrites what the previous one left there.
 */
package selvoza.core.variable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.regex.Pattern;

public class JVar implements Comparable<JVar>, Comparator<JVar> {

    /**
     * The current value; set(JValue) stores the result of copy() on the limited value rather than
     * the argument itself.
     */
    private JValue value;

    /**
     * Recomputed by setIsNumber from JTypeChecking.isNumber. The int, float, long, double, byte
     * and boolean setters force it to true, which is why isInt also has to check isBoolean.
     */
    private boolean isNumber = true;

    /**
     * Scratch JVar reused by setOperand to wrap arguments; every call replaces its value, so it
     * has to be read before the next setOperand call.
     */
    private JVar operand;

    // LIMIT

    private boolean minLimited, maxLimited, limited, isFinal, compositeLimited,
            isLimited;

    /**
     * Bounds used for clamping, taken from the operand's value by setMin and setMax.
     */
    private JValue max, min;

    /**
     * Candidates for a composite limit; when one is active, applyLimit replaces the value with one
     * of these.
     */
    private ArrayList<JValue> compositeLimit;

    /**
     * Starts as an empty string, so set(String) recomputes isNumber from the start.
     */
    public JVar() {
        this.set("");

    }

    public JVar(Object value) {
        this.set(value);

    }

    /**
     * Reuses the stored JInt when there is one and otherwise replaces it, then passes it through
     * set(JValue) so limits apply and a copy is stored. The other primitive setters follow the
     * same pattern.
     */
    private final JVar set(int value) {
        this.isNumber = true;
        if (JTypeChecking.isInt(this.value))
            ((JInt) this.value).set(value);
        else
            this.value = new JInt(value);
        return this.set(this.value);
    }

    private final JVar set(float value) {
        this.isNumber = true;
        if (JTypeChecking.isFloat(this.value))
            ((JFloat) this.value).set(value);
        else
            this.value = new JFloat(value);
        return this.set(this.value);
    }

    private final JVar set(long value) {
        this.isNumber = true;
        if (JTypeChecking.isLong(this.value))
            ((JLong) this.value).set(value);
        else
            this.value = new JLong(value);
        return this.set(this.value);
    }

    private final JVar set(double value) {
        this.isNumber = true;
        if (JTypeChecking.isDouble(this.value))
            ((JDouble) this.value).set(value);
        else
            this.value = new JDouble(value);
        return this.set(this.value);
    }

    /**
     * Unlike the numeric setters, this leaves isNumber to setIsNumber, since a character need not
     * count as a number.
     */
    private final JVar set(char value) {
        if (JTypeChecking.isChar(this.value))
            ((JChar) this.value).set(value);
        else
            this.value = new JChar(value);
        setIsNumber();
        return this.set(this.value);
    }

    private final JVar set(byte value) {
        this.isNumber = true;
        if (JTypeChecking.isByte(this.value))
            ((JByte) this.value).set(value);
        else
            this.value = new JByte(value);
        return this.set(this.value);
    }

    /**
     * Marks booleans as numbers, so isNumber() alone cannot tell a boolean apart from a number.
     */
    private final JVar set(boolean value) {
        this.isNumber = true;
        if (JTypeChecking.isBoolean(this.value))
            ((JBool) this.value).set(value);
        else
            this.value = new JBool(value);
        return this.set(this.value);
    }

    private final JVar set(String value) {

        if (JTypeChecking.isString(this.value))
            ((JString) this.value).set(value);
        else
            this.value = new JString(value);
        setIsNumber();
        return this.set(this.value);

    }

    /**
     * Limits are enforced only on this path. isNumber is not touched here, so callers that may
     * change the kind of value call setIsNumber themselves.
     */
    private final JVar set(JValue value) {
        this.value = applyLimit(value).copy();
        return this;
    }

    /**
     * Takes a copy of the other variable's value directly and skips applyLimit, so this variable's
     * limits are not applied on this path.
     */
    private final JVar set(JVar value) {
        this.value = value.getJValue().copy();
        setIsNumber();
        return this;
    }

    /**
     * Runs the onSet hook with the raw argument, null included, before any conversion. The order
     * of checks decides the setter: JValues are tested before boxed primitives, and JVars come
     * last. Anything not recognised is wrapped in a JObject and stored directly, without passing
     * through applyLimit.
     */
    public final JVar set(Object value) {

        onSet(value);

        if (value == null)
            this.set(new JNull());

        else if (JTypeChecking.isJValue(value)) {
            this.set((JValue) value);
            setIsNumber();
        }

        else if (JTypeChecking.isInt(value))
            this.set(((Integer) value).intValue());
        else if (JTypeChecking.isFloat(value))
            this.set(((Float) value).floatValue());
        else if (JTypeChecking.isBoolean(value))
            this.set(((Boolean) value).booleanValue());
        else if (JTypeChecking.isLong(value))
            this.set(((Long) value).longValue());
        else if (JTypeChecking.isDouble(value))
            this.set(((Double) value).doubleValue());
        else if (JTypeChecking.isByte(value))
            this.set(((Byte) value).byteValue());
        else if (JTypeChecking.isChar(value))
            this.set(((Character) value).charValue());
        else if (JTypeChecking.isString(value))
            this.set(value.toString());
        else if (JTypeChecking.isJVar(value))
            this.set((JVar) value);
        else
            this.value = new JObject(value);

        return this;

    }

    /**
     * Creates the scratch JVar on first use and reassigns it through set afterwards, so a single
     * object serves every call.
     */
    private final void setOperand(Object value) {

        if (this.operand == null)
            this.operand = new JVar(value);
        else
            this.operand.set(value);

    }

    /**
     * Applies each operand in turn to the stored value. When the value is a JInt and the operand's
     * double fails JTypeChecking.isDoubleInt, the result is computed in double and stored through
     * set(double). Every other case changes the JValue in place through its own add.
     */
    public final JVar add(Object... values) {

        for (Object value : values) {
            setOperand(value);

            if (JTypeChecking.isInt(this.value)
                    && !JTypeChecking.isDoubleInt(this.operand.getDouble()))
                this.set(this.value.getDouble() + this.operand.getDouble());

            else
                this.value.add(this.operand);

        }

        // In-place operations bypass applyLimit, so the limit is re-applied once after all
        // operands rather than after each one.
        if (this.isLimited)
            return this.set(this.value);

        return this;

    }

    /**
     * Same flow as add, with subtraction.
     */
    public final JVar sub(Object... values) {

        for (Object value : values) {
            setOperand(value);

            if (JTypeChecking.isInt(this.value)
                    && !JTypeChecking.isDoubleInt(this.operand.getDouble()))
                this.set(this.value.getDouble() - this.operand.getDouble());

            else
                this.value.sub(this.operand);

        }

        if (this.isLimited)
            return this.set(this.value);

        return this;
    }

    /**
     * Same flow as add, with multiplication.
     */
    public final JVar mult(Object... values) {

        for (Object value : values) {
            setOperand(value);

            if (JTypeChecking.isInt(this.value)
                    && !JTypeChecking.isDoubleInt(this.operand.getDouble()))
                this.set(this.value.getDouble() * this.operand.getDouble());

            else
                this.value.mult(this.operand);

        }

        if (this.isLimited)
            return this.set(this.value);

        return this;
    }

    public final JVar div(Object... values) {

        for (Object value : values) {
            setOperand(value);

            // The extra zero test sends a zero divisor to JValue.div instead of the double path.
            if (JTypeChecking.isInt(this.value)
                    && !JTypeChecking.isDoubleInt(this.operand.getDouble())
                    && this.operand.getDouble() != 0)
                this.set(this.value.getDouble() / this.operand.getDouble());

            else
                this.value.div(this.operand);

        }

        if (this.isLimited)
            return this.set(this.value);

        return this;
    }

    /**
     * Math.round(double) returns a long, so the value is stored through set(long) in its long
     * form.
     */
    public final JVar round() {
        return this.set(Math.round(this.getDouble()));
    }

    /**
     * Returns true only when every operand passes JValue.and. Once one fails, later operands are
     * still wrapped but and is no longer called. With no operands the result is true.
     */
    public final boolean and(Object... values) {
        boolean result = true;

        for (Object value : values) {
            setOperand(value);

            if (!result || !this.value.and(this.operand))
                result = false;
            else
                result = true;

        }

        return result;

    }

    /**
     * Returns true if any operand passes JValue.or, and or is skipped for the operands after that
     * one. With no operands the result is false.
     */
    public final boolean or(Object... values) {
        boolean result = false;

        for (Object value : values) {
            setOperand(value);

            if (result || this.value.or(this.operand))
                result = true;
            else
                result = false;

        }

        return result;

    }

    public final boolean not() {
        return this.value.not();
    }

    // компарация

    public final boolean equalsTo(Object value) {
        // All the comparison methods rely only on the sign of JValue.compareTo applied to the raw
        // argument.
        return (this.value.compareTo(value) == 0) ? true : false;
    }

    public final boolean greater(Object value) {
        return (this.value.compareTo(value) > 0) ? true : false;
    }

    public final boolean less(Object value) {
        return (this.value.compareTo(value) < 0) ? true : false;
    }

    public final boolean greaterEquals(Object value) {
        return (this.value.compareTo(value) >= 0) ? true : false;
    }

    public final boolean lessEquals(Object value) {
        return (this.value.compareTo(value) <= 0) ? true : false;
    }

    /**
     * The result type is inferred at the call site, so a wrong target type fails with
     * ClassCastException there and not here.
     */
    public final <Any> Any get() {
        return this.value.get();
    }

    public final boolean isInt() {

        // Java groups this as isInt(value) || ((isNumber && whole) && !isBoolean). A stored 4.0
        // counts as an int, 4.5 does not, and a boolean never does.
        return (JTypeChecking.isInt(this.value)
                || (this.isNumber() && (int) getDouble() == getDouble())
                        && !this.isBoolean())
                                ? true
                                : false;
    }

    public final boolean isFloat() {
        return (JTypeChecking.isFloat(this.value)) ? true : false;
    }

    public final boolean isBoolean() {
        return (JTypeChecking.isBoolean(this.value)) ? true : false;
    }

    public final boolean isString() {
        return (JTypeChecking.isString(this.value)) ? true : false;
    }

    public final boolean isChar() {
        return (JTypeChecking.isChar(this.value)) ? true : false;
    }

    public final boolean isLong() {
        return (JTypeChecking.isLong(this.value)) ? true : false;
    }

    public final boolean isByte() {
        return (JTypeChecking.isByte(this.value)) ? true : false;
    }

    public final boolean isDouble() {
        return (JTypeChecking.isDouble(this.value)) ? true : false;
    }

    public final boolean isJValue() {
        return (JTypeChecking.isJValue(this.value)) ? true : false;
    }

    public final boolean isNull() {
        return (JTypeChecking.isNull(this.value)) ? true : false;
    }

    public final boolean isJVar() {
        return (JTypeChecking.isJVar(this.value)) ? true : false;
    }

    public final boolean isAscii() {

        return JTypeChecking.isAscii(this);
    }

    /**
     * Tests the JVar object itself, not its stored value, so is(JVar.class) is true for any
     * instance.
     */
    public final boolean is(Class<?> type) {
        return type.isInstance(this);

    }

    public final int getInt() {
        return this.value.getInt();
    }

    public final float getFloat() {
        return this.value.getFloat();
    }

    public final double getDouble() {
        return this.value.getDouble();
    }

    public final long getLong() {
        return this.value.getLong();
    }

    public final byte getByte() {
        return this.value.getByte();
    }

    public final boolean getBoolean() {
        return this.value.getBoolean();
    }

    public final String getString() {
        return this.value.getString();
    }

    /**
     * Returns the char from getChar widened to its code, so 'A' gives 65.
     */
    public final int getAscii() {
        return this.getChar();
    }

    public final char getChar() {
        return this.value.getChar();
    }

    public final JValue getJValue() {
        return this.value;
    }

    /**
     * The as* methods convert in place: they read the value in the target form and set it back,
     * which also re-applies any limit.
     */
    public final JVar asInt() {
        return this.set(this.getInt());
    }

    public final JVar asFloat() {
        return this.set(this.getFloat());
    }

    public final JVar asDouble() {
        return this.set(this.getDouble());
    }

    public final JVar asLong() {
        return this.set(this.getLong());
    }

    public final JVar asByte() {
        return this.set(this.getByte());
    }

    public final JVar asBoolean() {
        return this.set(this.getBoolean());
    }

    public final JVar asString() {
        return this.set(this.getString());
    }

    public final JVar asChar() {
        return this.set(this.getChar());
    }

    public final JVar asJValue() {
        return this.set(this.getJValue());
    }

    @Override
    public String toString() {
        return this.getString();
    }

    // лимиты

    private JValue applyLimit(JValue value) {
        // Only one rule runs, in the priority order composite, between, min, max. Separate setMin
        // and setMax calls leave limited false, so after them only the minimum is checked.
        if (!isLimited)
            return value;

        if (this.compositeLimited)
            return checkCompositeLimit(value);

        else if (limited)
            value = checkLimit(value);

        else if (minLimited)
            value = checkMin(value);

        else if (maxLimited)
            value = checkMax(value);

        return value;
    }

    private JValue checkLimit(JValue value) {
        // Clamps the value. With min 0 and max 10, a value of 15 becomes min(10, 15) = 10, and -3
        // becomes max(0, -3) = 0.
        value = max(this.min, min(this.max, value));
        return value.copy();
    }

    private JValue checkMin(JValue value) {
        value = max(this.min, value);
        return value.copy();
    }

    private JValue checkMax(JValue value) {
        value = min(this.max, value);
        return value.copy();
    }

    private JValue checkCompositeLimit(JValue value) {
        // When limit was given exactly one candidate, isFinal is set and the first stored
        // candidate is returned without measuring anything.
        if (!isFinal) {
            double sim = 0;
            JValue best = null;
            // The candidates are measured against the value being set.
            final JVar next = new JVar(value);

            // Keeps the most similar candidate. The >= test makes ties go to the later candidate
            // and lets a candidate be chosen even at similarity 0. For numbers, 40 against 10 and
            // 100 scores 0.25 and 0.4, so 100 is chosen.
            for (int i = 0; i < this.compositeLimit.size(); i++) {
                double current = next.similarity(this.compositeLimit.get(i));
                if (current >= sim) {
                    sim = current;
                    best = this.compositeLimit.get(i).copy();
                }
            }

            return best;
        } else
            return this.compositeLimit.get(0).copy();
    }

    /**
     * Clears every flag and the candidate list; the min and max values are kept but ignored until
     * they are set again.
     */
    public final void noLimits() {
        this.isLimited = false;
        this.limited = false;
        this.compositeLimited = false;
        this.minLimited = false;
        this.maxLimited = false;
        if (this.compositeLimit != null)
            this.compositeLimit.clear();
    }

    /**
     * Appends the candidates to any already stored, and a single argument marks the limit final.
     * Calling it with no arguments removes all limits. The current value is set again at the end
     * so it snaps to the new limit at once.
     */
    public final JVar limit(Object... values) {

        this.isLimited = true;

        if (values.length != 0) {

            this.compositeLimited = true;

            this.isFinal = values.length == 1;

            if (this.compositeLimit == null)
                this.compositeLimit = new ArrayList<JValue>();

            for (Object limitValue : values) {
                this.compositeLimit.add(new JVar(limitValue).getJValue());
            }

        } else
            noLimits();

        return this.set(this.value);
    }

    /**
     * setMin and setMax also turn on their own flags, but limited has priority in applyLimit. The
     * final set clamps the current value.
     */
    public final JVar limitBetween(Object min, Object max) {
        this.limited = true;

        this.setMin(min);
        this.setMax(max);

        return this.set(this.value);
    }

    /**
     * Unlike limit, this does not set the current value again, so the new candidate is checked
     * only at the next assignment.
     */
    public final JVar addLimit(Object value) {
        this.isLimited = true;
        this.compositeLimited = true;
        this.isFinal = false;
        if (this.compositeLimit == null)
            this.compositeLimit = new ArrayList<JValue>();
        this.compositeLimit.add(new JVar(value).getJValue());

        return this;
    }

    /**
     * Goes through the operand so that any supported input is converted first; the current value
     * is not clamped again here.
     */
    public final JVar setMax(Object value) {

        this.maxLimited = true;
        this.isLimited = true;

        this.setOperand(value);
        this.max = this.operand.getJValue().copy();

        return this;

    }

    public final JVar setMin(Object value) {
        this.minLimited = true;
        this.isLimited = true;

        this.setOperand(value);
        this.min = this.operand.getJValue().copy();

        return this;

    }

    /**
     * When both bounds came from limitBetween, falls back to a max-only limit; isLimited stays
     * true.
     */
    public final void removeMin() {
        this.minLimited = false;
        if (this.limited)
            this.maxLimited = true;
        this.limited = false;

    }

    /**
     * Mirror of removeMin: a limitBetween range falls back to a min-only limit.
     */
    public final void removeMax() {
        this.maxLimited = false;
        if (this.limited)
            this.minLimited = true;
        this.limited = false;

    }

    /**
     * Ties return the first argument, and both helpers return copies.
     */
    final static JValue min(JValue first, JValue second) {

        if (first.compareTo(second) <= 0)
            return first.copy();
        else
            return second.copy();

    }

    final static JValue max(JValue first, JValue second) {

        if (first.compareTo(second) >= 0)
            return first.copy();
        else
            return second.copy();

    }

    public final boolean isNumber() {
        return this.isNumber;
    }

    private void setIsNumber() {

        if (JTypeChecking.isNumber(this.value)) {
            this.isNumber = true;
        } else {
            this.isNumber = false;
        }

    }

    public final int length() {
        return this.getString().length();
    }

    public final char charAt(int index) {
        return this.getString().charAt(index);

    }

    /**
     * Wraps the argument in the operand and hands both variables to JaroSelvoza.
     */
    public final double similarity(Object value) {

        this.setOperand(value);

        return JaroSelvoza.similarity(this, this.operand);

    }

    public final JVar[] toArray() {
        // Non-numbers split on single spaces, so consecutive spaces give empty entries. Numbers
        // split into one char JVar per character of their string form, so a form of 12.5 gives
        // '1', '2', '.', '5'.
        if (!this.isNumber()) {

            String[] parts = this.getString().split(" ");

            JVar[] vars = new JVar[parts.length];

            for (int i = 0; i < parts.length; i++)
                vars[i] = new JVar(parts[i]);

            return vars;

        } else {
            char[] chars = this.getString().toCharArray();
            JVar[] vars = new JVar[chars.length];

            for (int i = 0; i < chars.length; i++)
                vars[i] = new JVar(chars[i]);

            return vars;
        }

    }

    public final JVar[] toArray(Object sep) {

        this.setOperand(sep);

        // String.split reads the separator as a regular expression and drops trailing empty parts,
        // so a separator of "." matches every character.
        String[] parts = this.getString().split(this.operand.getString());
        JVar[] vars = new JVar[parts.length];

        for (int i = 0; i < parts.length; i++)
            vars[i] = new JVar(parts[i]);

        return vars;

    }

    /**
     * Appends the sign after each element and then trims one trailing sign: ["a", "b"] with "-"
     * builds "a-b-" and ends as "a-b". An empty array gives an empty string because of Math.max.
     */
    public final JVar mergeArray(JVar[] vars, Object sign) {
        this.setOperand(sign);

        StringBuilder string = new StringBuilder();

        for (JVar v : vars) {
            string.append(v.getString());
            string.append(this.operand.getString());
        }

        string.delete(Math.max(0, string.length() - this.operand.length()), string.length());

        return this.set(string.toString());

    }

    /**
     * Collapses runs of spaces and removes leading and trailing ones, so "  a   b " becomes "a b".
     * Tabs and other whitespace are kept, and numbers are returned unchanged.
     */
    public final JVar trimSpace() {

        if (this.isNumber)
            return this;

        String string = this.getString();

        if (string.equals(""))
            return this;

        String[] parts = string.split(" ");

        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (!part.equals("")) {
                builder.append(part).append(" ");
            }
        }

        builder.setLength(Math.max(0, builder.length() - 1));

        return this.set(builder.toString());

    }

    /**
     * The copy is a plain JVar holding a copy of the value; limits and subclass behaviour are not
     * carried over.
     */
    public JVar copy() {
        return new JVar(this.value.copy());
    }

    public final JVar insert(int position, Object... objects) {
        StringBuilder string = new StringBuilder(this.getString());

        for (Object obj : objects) {
            this.setOperand(obj);
            string.insert(position, this.operand.getString());
            // Each piece goes right after the one before it, so inserting "b" and "c" at 1 into
            // "ad" gives "abcd".
            position = position + this.operand.length(); // вычисление индекса для вставки следующей строки
        }

        return this.set(string.toString());

    }

    public final JVar delete(int index) {

        // An index outside the text leaves the value unchanged.
        if (index >= 0 && index < this.length()) {
            StringBuilder string = new StringBuilder(this.getString());

            return this.set(string.deleteCharAt(index));
        }

        return this;
    }

    public final JVar delete(int start, int end) {
        // Removes [start, end), but only when start is at least 0 and end is below length();
        // otherwise nothing changes.
        if (start >= 0 && end < this.length()) {
            StringBuilder string = new StringBuilder(this.getString());

            return this.set(string.delete(start, end));
        }
        return this;
    }

    /**
     * Replaces the single character at start.
     */
    public final JVar replace(int start, Object replacement) {
        return this.replace(start, start + 1, replacement);
    }

    public final JVar replace(int start, int end, Object replacement) {
        this.setOperand(replacement);
        StringBuilder string = new StringBuilder(this.getString());

        return this.set(string.replace(start, end, this.operand.getString()));
    }

    public final JVar replace(Object target, Object replacement) {

        // The added space exists because split drops trailing empty parts and would otherwise lose
        // a target at the very end. trimSpace removes it afterwards and also collapses other runs
        // of spaces. The target is a regular expression. If "cat" becomes "cat ", replacing "t"
        // with "r" splits into "ca" and " ", merges to "car " and trims to "car".
        this.add(" ");

        this.setOperand(target);

        System.out.println(this);

        JVar[] parts = this.toArray(this.operand.getString());

        this.setOperand(replacement);

        return this.mergeArray(parts, this.operand.getString()).trimSpace();

    }

    public final int indexOf(Object value) {
        this.setOperand(value);

        return this.getString().indexOf(this.operand.getString());

    }

    public final JVar subJVar(int start) {
        return new JVar(this.getString().substring(start));

    }

    public final JVar subJVar(int start, int end) {
        return new JVar(this.getString().substring(start, end));
    }

    /**
     * The -1 limit keeps trailing empty parts so a match at the very end is counted: "abab" with
     * "ab" splits into three empty parts, giving 2.
     */
    public final int match(Object value) {
        this.setOperand(value);

        // Counts the occurrences, which split the text into one more part than there are of them.
        return this.getString().split(Pattern.quote(this.operand.getString()), -1).length - 1;
    }

    public final boolean startsWith(Object value) {

        this.setOperand(value);

        return this.getString().startsWith(this.operand.getString());

    }

    public final boolean endsWith(Object value) {

        this.setOperand(value);

        return this.getString().endsWith(this.operand.getString());

    }

    /**
     * These overloads are chosen at compile time for JVar and String arguments and leave the
     * operand untouched.
     */
    public final boolean endsWith(JVar value) {
        return this.getString().endsWith(value.getString());
    }

    public final boolean endsWith(String value) {
        return this.getString().endsWith(value);
    }

    public final boolean contains(Object value) {
        this.setOperand(value);

        return this.getString().contains(this.operand.getString());

    }

    public final JVar toLowerCase() {

        // Numbers are left as they are; other values are replaced by the lower-cased string form.
        if (!this.isNumber()) {
            this.set(this.getString().toLowerCase());
        }

        return this;

    }

    public final JVar toUpperCase() {

        if (!this.isNumber()) {
            this.set(this.getString().toUpperCase());
        }

        return this;

    }

    /**
     * Passes the JVar itself to JValue.compareTo, and compare simply defers to this method.
     */
    @Override
    public int compareTo(JVar value) {
        return this.value.compareTo(value);
    }

    @Override
    public int compare(JVar first, JVar second) {
        return first.compareTo(second);
    }

    public final boolean inRange(JVar min, JVar max) {
        return inRange(this, min, max);
    }

    public final boolean inRange(Object min, Object max) {
        return inRange(this, toJVar(min), toJVar(max));
    }

    public static final JVar toJVar(Object value) {
        return new JVar(value);
    }

    /**
     * The bounds may come in either order and both are inclusive. For 5 with 10 and 0, 10 is not
     * less than 0, so the code checks 5 >= 0 and 5 <= 10 and returns true.
     */
    public static final boolean inRange(JVar var, JVar min, JVar max) {
        if (min.less(max))
            return var.greaterEquals(min) && var.lessEquals(max);

        return var.greaterEquals(max) && var.lessEquals(min);

    }

    
    /**
     * Hook run at the start of every set(Object) with the raw argument; it does nothing here, and
     * subclasses may override it.
     */
    protected void onSet(Object value) {

    }

}
