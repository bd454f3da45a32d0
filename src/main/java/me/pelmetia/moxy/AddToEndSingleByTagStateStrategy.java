/*
 * Replaces a saved view command that has the same tag with the incoming one and puts the incoming
 * one at the end; afterApply does nothing, so the command stays saved.
 */
package me.pelmetia.moxy;

import java.util.Iterator;
import java.util.List;

import moxy.MvpView;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.StateStrategy;

public class AddToEndSingleByTagStateStrategy implements StateStrategy {
    @Override
    public <View extends MvpView> void beforeApply(List<ViewCommand<View>> currentState, ViewCommand<View> incomingCommand) {
        Iterator<ViewCommand<View>> entryIterator = currentState.iterator();
        while (entryIterator.hasNext()) {
            // For state [A tag x, B tag y] and incoming C tag x, A is removed, giving [B, C];
            // break stops after the first match.
            if (entryIterator.next().getTag().equals(incomingCommand.getTag())) {
                entryIterator.remove();
                break;
            }
        }

        currentState.add(incomingCommand);
    }

    @Override
    public <View extends MvpView> void afterApply(List<ViewCommand<View>> currentState, ViewCommand<View> incomingCommand) {

    }
}
