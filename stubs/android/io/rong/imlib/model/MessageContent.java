// Stand-in for the RongCloud IM client (io.rong.imlib.model.MessageContent): a message's content.
package io.rong.imlib.model;

public abstract class MessageContent {
}
