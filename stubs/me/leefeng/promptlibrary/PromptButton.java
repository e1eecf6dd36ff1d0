// Stand-in for PromptDialog (me.leefeng.promptlibrary): one button of a PromptDialog alert.
package me.leefeng.promptlibrary;

/**
 * Holds the text, listener and styling for one alert button, which PromptDialog reads when it
 * builds that button.
 */
public class PromptButton {
    private final String text;
    private final PromptButtonListener listener;
    private int textColor = 0xff000000;
    private int focusBacColor = 0xffdddddd;
    private float textSize = 14;

    public PromptButton(String text, PromptButtonListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public String getText() {
        return text;
    }

    public PromptButtonListener getListener() {
        return listener;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getFocusBacColor() {
        return focusBacColor;
    }

    public void setFocusBacColor(int focusBacColor) {
        this.focusBacColor = focusBacColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public interface PromptButtonListener {
        void onClick(PromptButton button);
    }
}
