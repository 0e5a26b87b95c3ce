package com.midenix.pelrorel.one.chat.gift;

/**
 * Asks the chat screen to open its gift picker.
 */
public class OneOpenGiftEvent {
}
