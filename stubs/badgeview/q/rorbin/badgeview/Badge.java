/* Stand-in for BadgeView 1.1.x (q.rorbin.badgeview), which the registry does not serve:
   the badge settings; each setter returns the badge for chaining. */
package q.rorbin.badgeview;

public interface Badge {
    Badge setBadgeText(String text);

    Badge setBadgeBackgroundColor(int color);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge setBadgePadding(float padding, boolean isDpValue);

    /** Same as the float form; CustomerDetailActivity passes an Int literal. */
    Badge setBadgePadding(int padding, boolean isDpValue);

    Badge setBadgeGravity(int gravity);

    Badge setShowShadow(boolean showShadow);

    void hide(boolean animate);
}
