/*
 * Runs on the UI handler through setGoIconAnimated. It stops any animation on the GO icon and,
 * when asked, restarts the shared goAnimation pulse. A null goIcon makes it do nothing.
 */
package com.dranorex.view;

final class GoIconAnimationRunnable implements Runnable
{
    final MainMenuView owner;

    private final boolean animated;

    GoIconAnimationRunnable(final MainMenuView mainMenuView,
            boolean playAnimation)
    {
        owner = mainMenuView;
        animated = playAnimation;
    }

    @Override
    public final void run()
    {
        if (owner.goIcon != null)
        {
            owner.goIcon.clearAnimation();
            if (animated)
                owner.goIcon.startAnimation(owner.goAnimation);
        }
    }
}
