/*
 * Tests TranslateHandler against three forms of @Translate expression: an IEnum class name, an
 * "EnumClass:CONSTANT" pointing at a TypeEnum constant, and "DICT:type" served by dictByType.
 * Person carries one annotated field per form, an unannotated field and a nested annotated Person.
 * The tests check that translation happens, that unknown codes stay unchanged, that lists, maps,
 * arrays and nested fields are followed, that null and empty input are tolerated, and what
 * codeValueMap returns for valid and invalid expressions.
 */
package shz.core.translate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import shz.core.enums.IEnum;
import shz.core.enums.TypeEnum;
import shz.core.model.CodeValue;

class TranslateHandlerTest {
    /**
     * A nested class has a binary name joined with "$", which is the form Class.forName accepts.
     */
    private static final String SEX = "shz.core.translate.TranslateHandlerTest$Sex";
    /**
     * The part after the colon names the TypeEnum constant whose codeValues are used.
     */
    private static final String COLOR = "shz.core.translate.TranslateHandlerTest$Dict:COLOR";

    enum Sex implements IEnum<Integer, String> {
        MALE, FEMALE;

        public Integer getCode() {
            // Codes are 1 and 2 from the ordinal; the String fields hold them as "1" and "2", so
            // the handler must match codes by their text.
            return ordinal() + 1;
        }

        public String getValue() {
            return this == MALE ? "男" : "女";
        }
    }

    enum Dict implements TypeEnum<String, String> {
        COLOR;

        public String getCode() {
            return name();
        }

        public String getValue() {
            return "颜色";
        }

        public List<CodeValue> codeValues() {
            // "none" maps to a null value, which lets the tests show that a null translation is
            // still written.
            return Arrays.asList(new CodeValue("r", "红"), new CodeValue("none", null));
        }
    }

    static class Handler extends TranslateHandler {
        @Override
        protected List<CodeValue> dictByType(String type) {
            // Only "city" has entries, and every other type gets an empty list.
            return "city".equals(type) ? Collections.singletonList(new CodeValue("sh", "上海")) : Collections.emptyList();
        }
    }

    static class Person {
        @Translate(SEX)
        String sex;
        @Translate(COLOR)
        String color;
        @Translate("DICT:city")
        String city;
        /**
         * Unannotated, so translation must leave "1" in place.
         */
        String plain = "1";
        @Translate
        Person friend;

        Person(String sex, String color, String city) {
            this.sex = sex;
            this.color = color;
            this.city = city;
        }
    }

    private final Handler handler = new Handler();

    @Test
    void enumClassTranslatesCodes() {
        Person known = new Person("1", null, null);
        Person unknown = new Person("9", null, null);
        handler.translate(known);
        handler.translate(unknown);
        assertEquals("男", known.sex);
        assertEquals("1", known.plain);
        // A code with no dictionary entry keeps its original value.
        assertEquals("9", unknown.sex);
    }

    @Test
    void typeEnumConstantTranslatesThroughCodeValues() {
        Person person = new Person(null, "r", null);
        Person mappedToNull = new Person(null, "none", null);
        handler.translate(Arrays.asList(person, mappedToNull));
        assertEquals("红", person.color);
        // The null value from the "none" entry replaces the code instead of being skipped.
        assertNull(mappedToNull.color);
    }

    @Test
    void dataDictionaryTranslatesThroughDictByType() {
        Person person = new Person(null, null, "sh");
        handler.translate(person);
        assertEquals("上海", person.city);
    }

    @Test
    void nestedObjectsAreTranslated() {
        Person inList = new Person("2", null, null);
        Person inMap = new Person("2", null, null);
        Person inArray = new Person("2", null, null);
        Person holder = new Person(null, null, null);
        holder.friend = new Person("2", null, null);
        Map<String, Object> map = new HashMap<>();
        map.put("person", inMap);
        // One call reaches Persons inside a list, a map value, an array and an annotated field,
        // all inside an outer Object array.
        handler.translate(new Object[]{Collections.singletonList(inList), map, new Person[]{inArray}, holder});
        for (Person person : new Person[]{inList, inMap, inArray, holder.friend}) {
            assertEquals("女", person.sex);
        }
        // Null and empty input must return without throwing.
        handler.translate(null);
        handler.translate(Collections.emptyList());
    }

    @Test
    void codeValueMapForEachExpression() {
        // The code is the Integer 2, yet the map key is the text "2".
        assertEquals("女", handler.codeValueMap(SEX).get("2"));
        assertEquals("红", handler.codeValueMap(COLOR).get("r"));
        // The key is present even though its value is null.
        assertTrue(handler.codeValueMap(COLOR).containsKey("none"));
        assertEquals(Collections.singletonMap("sh", "上海"), handler.codeValueMap("DICT:city"));
        // A blank expression, an empty constant after the colon, an unknown class and an unknown
        // class with a constant must each give an empty map, not an exception; the expression is
        // passed as the failure message.
        for (String empty : new String[]{" ", SEX + ":", "shz.core.translate.Missing", "shz.core.translate.Missing:COLOR"}) {
            assertTrue(handler.codeValueMap(empty).isEmpty(), empty);
        }
    }
}
