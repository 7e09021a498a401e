/*
 * Holds one named, typed value meant for a view setter and turns it into setter calls and float
 * values. parseAttributes reads one XML element through the customAttribute styleable and, when
 * both a name and a value were found, stores one entry keyed by that name. applyTo looks up a
 * public setter on the view by reflection for each entry and calls it with the field that fits the
 * entry's type. The getValue(s)ToInterpolate methods and getInterpolationSize give the same value
 * as floats, four for colors and one otherwise. Only the value field that matches type is
 * meaningful, and type must be set before setValue is called.
 */
package attributes;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.util.Xml;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintAttribute$AttributeType;

import com.google.android.gms.internal.ads.mo0;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * This class holds a single custom attribute
 *
 */
public final class CustomAttribute {
    /**
     * Key used when parsed; a capitalized property name, or an exact method name when explicitName
     * is true.
     */
    public String name;
    public int intValue;
    public float floatValue;
    public String stringValue;
    public int colorValue;
    public boolean booleanValue;
    /**
     * Chooses both which value field is read and which setter signature applyTo looks for.
     */
    public ConstraintAttribute$AttributeType type;
    /**
     * When true applyTo uses the key itself as the method name instead of passing it with "set" to
     * mo0.k.
     */
    public boolean explicitName = false;

    /**
     * Copies name and type from source but not its value; value must be the boxed type that type
     * expects, or setValue throws ClassCastException.
     */
    public CustomAttribute(CustomAttribute source, Object value) {
        name = source.name;
        type = source.type;
        setValue(value);
    }

    @SuppressWarnings("checkstyle:CyclomaticComplexity")
    public static void parseAttributes(Context context, XmlResourceParser parser, HashMap<String,
            CustomAttribute> attributes) {
        // Indices read below are positions in Styleables.customAttribute; if several typed values
        // appear, the last one read sets both value and type.
        TypedArray a = context.obtainStyledAttributes(Xml.asAttributeSet(parser),
                Styleables.customAttribute);

        int ind = a.getIndexCount();
        String attributeName = null;
        ConstraintAttribute$AttributeType attributeType = null;
        Object value = null;
        boolean matchTag = false;

        // indices into the styleable: 0 is the attribute name, 10 an explicit method name,
        // the others carry a typed value
        for (int i = 0; i < ind; i++) {
            int attr = a.getIndex(i);
            if (attr == 0) {
                attributeName = a.getString(attr);
                if (attributeName != null && attributeName.length() > 0) {
                    // Only the first character is upper-cased, so "textSize" becomes "TextSize";
                    // an empty or null name is kept as is.
                    attributeName = Character.toUpperCase(attributeName.charAt(0))
                            + attributeName.substring(1);
                }
            } else if (attr == 10) {
                attributeName = a.getString(attr);
                // The name given here is used verbatim as the method name by applyTo.
                matchTag = true;
            } else if (attr == 1) {
                value = a.getBoolean(attr, false);
                attributeType = ConstraintAttribute$AttributeType.BOOLEAN_TYPE;
            } else if (attr == 3) {
                attributeType = ConstraintAttribute$AttributeType.COLOR_TYPE;
                value = a.getColor(attr, 0);
            } else if (attr == 2) {
                attributeType = ConstraintAttribute$AttributeType.COLOR_DRAWABLE_TYPE;
                value = a.getColor(attr, 0);
            } else if (attr == 7) {
                attributeType = ConstraintAttribute$AttributeType.DIMENSION_TYPE;
                // The dimension is scaled again as dips by the display density, e.g. 10 on a
                // density-2 screen gives 20.
                value = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        a.getDimension(attr, 0),
                        context.getResources().getDisplayMetrics()
                );
            } else if (attr == 4) {
                attributeType = ConstraintAttribute$AttributeType.DIMENSION_TYPE;
                value = a.getDimension(attr, 0);
            } else if (attr == 5) {
                attributeType = ConstraintAttribute$AttributeType.FLOAT_TYPE;
                // NaN and, below, -1 are the defaults when the attribute holds no usable value.
                value = a.getFloat(attr, Float.NaN);
            } else if (attr == 6) {
                attributeType = ConstraintAttribute$AttributeType.INT_TYPE;
                value = a.getInteger(attr, -1);
            } else if (attr == 9) {
                attributeType = ConstraintAttribute$AttributeType.STRING_TYPE;
                value = a.getString(attr);
            } else if (attr == 8) {
                // A resource id is stored when there is one; otherwise the raw integer is read,
                // and -1 if neither is present.
                int referenceId = a.getResourceId(attr, -1);
                attributeType = ConstraintAttribute$AttributeType.REFERENCE_TYPE;
                if (referenceId == -1) {
                    value = a.getInt(attr, -1);
                } else {
                    value = referenceId;
                }
            }
        }
        // Nothing is stored without both a name and a value; a later entry with the same name
        // replaces the earlier one.
        if (attributeName != null && value != null) {
            CustomAttribute ca = new CustomAttribute();
            ca.name = attributeName;
            ca.type = attributeType;
            ca.explicitName = matchTag;
            ca.setValue(value);
            attributes.put(attributeName, ca);
        }
        // The TypedArray goes back to the system and must not be read after this.
        a.recycle();
    }

    /**
     * Each failure to find or call a setter is caught for that entry alone, so the loop goes on
     * with the rest.
     */
    @SuppressWarnings("checkstyle:CyclomaticComplexity")
    public static void applyTo(View view, HashMap<String, CustomAttribute> attributeMap) {
        Class<? extends View> viewClass = view.getClass();
        for (String s : attributeMap.keySet()) {
            CustomAttribute customAttribute = attributeMap.get(s);
            // The map key, not customAttribute.name, decides the method; the two match for entries
            // stored by parseAttributes.
            String methodName = customAttribute.explicitName ? s : mo0.k("set", s);
            try {
                Method method;
                switch (customAttribute.type) {
                    case INT_TYPE:
                        viewClass.getMethod(methodName, int.class)
                                .invoke(view, customAttribute.intValue);
                        break;
                    // The color is wrapped in a ColorDrawable, so this type needs a setter that
                    // takes a Drawable.
                    case COLOR_DRAWABLE_TYPE:
                        method = viewClass.getMethod(methodName, Drawable.class);
                        ColorDrawable colorDrawable = new ColorDrawable();
                        colorDrawable.setColor(customAttribute.colorValue);
                        method.invoke(view, colorDrawable);
                        break;
                    case COLOR_TYPE:
                        viewClass.getMethod(methodName, int.class)
                                .invoke(view, customAttribute.colorValue);
                        break;
                    case FLOAT_TYPE:
                        viewClass.getMethod(methodName, float.class)
                                .invoke(view, customAttribute.floatValue);
                        break;
                    case BOOLEAN_TYPE:
                        viewClass.getMethod(methodName, boolean.class)
                                .invoke(view, customAttribute.booleanValue);
                        break;
                    case STRING_TYPE:
                        viewClass.getMethod(methodName, CharSequence.class)
                                .invoke(view, customAttribute.stringValue);
                        break;
                    // Dimensions and floats both go to a float setter with floatValue.
                    case DIMENSION_TYPE:
                        viewClass.getMethod(methodName, float.class)
                                .invoke(view, customAttribute.floatValue);
                        break;
                    case REFERENCE_TYPE:
                        viewClass.getMethod(methodName, int.class).invoke(view, customAttribute.intValue);
                        break;
                }
            } catch (NoSuchMethodException e) {
                // the view has no matching setter; skip this attribute
            } catch (IllegalAccessException e) {
                // the setter could not be called; skip this attribute
            } catch (InvocationTargetException e) {
                // the setter failed; skip this attribute
            }
        }

    }

    /**
     * Return the attribute getValue to interpolate.
     * Color and String types throw an error.
     *
     * @return float value
     * @throws RuntimeException
     */
    public float getValueToInterpolate() {
        // REFERENCE_TYPE falls through the switch to the final NaN; booleans map to 1 or 0.
        switch (type) {
            case INT_TYPE:
                return intValue;
            case FLOAT_TYPE:
            case DIMENSION_TYPE:
                return floatValue;
            case COLOR_TYPE:
            case COLOR_DRAWABLE_TYPE:
                throw new RuntimeException("Color does not have a single color to interpolate");
            case STRING_TYPE:
                throw new RuntimeException("Cannot interpolate String");
            case BOOLEAN_TYPE:
                return booleanValue ? 1.0f : 0.0f;
        }
        return Float.NaN;
    }

    /**
     * Put the values of the attribute in to a float array
     * Throws RunTimeException if String as it can not interpolate a String
     *
     * @param ret array receiving the values
     */
    public void getValuesToInterpolate(float[] ret) {
        // For colors ret needs room for four values; REFERENCE_TYPE leaves ret untouched.
        switch (type) {
            case INT_TYPE:
                ret[0] = intValue;
                break;
            case FLOAT_TYPE:
                ret[0] = floatValue;
                break;
            case COLOR_TYPE:
            case COLOR_DRAWABLE_TYPE:
                int color = colorValue;

                // Alpha stays linear while red, green and blue are raised to the power 2.2, e.g.
                // 0x80FF0000 gives r = 1, g = 0, b = 0 and a = 128/255 ≈ 0.502.
                float a = ((color >> 24) & 0xFF) / 255f;
                float r = (float) Math.pow(((color >> 16) & 0xFF) / 255f, 2.2);
                float g = (float) Math.pow(((color >> 8) & 0xFF) / 255f, 2.2);
                float b = (float) Math.pow(((color) & 0xFF) / 255f, 2.2);

                ret[0] = r;
                ret[1] = g;
                ret[2] = b;
                ret[3] = a;
                break;
            case DIMENSION_TYPE:
                ret[0] = floatValue;
                break;
            case STRING_TYPE:
                throw new RuntimeException("Color does not have a single color to interpolate");
            case BOOLEAN_TYPE:
                ret[0] = booleanValue ? 1.0f : 0.0f;
                break;

        }
    }

    /**
     * gets the number of values needed to interpolate
     *
     * @return 4 for colors, otherwise 1
     */
    public int getInterpolationSize() {
        // Matches how many slots getValuesToInterpolate fills: 4 for either color type, 1 for all
        // others, strings included.
        switch (type) {
            case COLOR_TYPE:
            case COLOR_DRAWABLE_TYPE:
                return 4;
            case DIMENSION_TYPE:
                return 1;
        }
        return 1;
    }

    /**
     * set the value of this attribute
     *
     * @param value the new value, boxed to match the attribute type
     */
    public void setValue(Object value) {
        // REFERENCE_TYPE and INT_TYPE share intValue; a null or wrongly boxed value throws when
        // unboxed or cast.
        switch (type) {
            case REFERENCE_TYPE:
            case INT_TYPE:
                intValue = ((Integer) value).intValue();
                break;
            case FLOAT_TYPE:
                floatValue = ((Float) value).floatValue();
                break;
            case COLOR_TYPE:
            case COLOR_DRAWABLE_TYPE:
                colorValue = ((Integer) value).intValue();
                break;
            case DIMENSION_TYPE:
                floatValue = ((Float) value).floatValue();
                break;
            case STRING_TYPE:
                stringValue = (String) value;
                break;
            case BOOLEAN_TYPE:
                booleanValue = ((Boolean) value).booleanValue();
                break;
        }

    }

    /**
     * Leaves type null; callers must set type before setValue or applyTo, as parseAttributes does.
     */
    public CustomAttribute() {}
}
