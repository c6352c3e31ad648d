// Stand-in for Minecraft's MutableText (class_5250): its own string, its formats and appended siblings.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5250 implements class_2561 {
    private final String string;
    private final List<class_124> formats = new ArrayList<>();
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String string) {
        this.string = string;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * Only recorded; Minecraft merges the format into the text's style, which getString ignores in
     * both.
     */
    public class_5250 method_27692(class_124 format) {
        formats.add(format);
        return this;
    }

    public class_5250 method_27695(class_124... formats) {
        this.formats.addAll(List.of(formats));
        return this;
    }

    @Override
    public String getString() {
        StringBuilder text = new StringBuilder(string);
        siblings.forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }
}
