package nortavik.core.utils;

import nortavik.core.annotations.Nullable;
import nortavik.core.concept.BusinessObject;

/**
 * this util is provided to deal with the naming convention that used in this project.
 * Since some of the naming scheme is different from others, this utils helps to get these stuff done.
 * <p/>
 * if there are business objects and value objects setup according the naming convention, then all of these VOs and BOs
 * can be extracted by utils
 * <p/>
 */
public class NamingConventionUtils {

    @Nullable
    public static Class getBoClass(Class voClass) {
        if (BusinessObject.class.isAssignableFrom(voClass)) {
            return voClass;

            // voClass is already the BO class
        }

        String voClassFullName = voClass.getName();
        // A class that is neither a BO nor named with a Vo suffix has no BO, so null is returned.
        if (!voClassFullName.endsWith("Vo")) {
            return null;
        }

        // this is the vo class, replace with model, then remove Vo, and append with Bo
        return ReflectUtils.forName(getBoClassNameByVoClassName(voClassFullName));
    }

    /**
     * For example, a.vo.UserVo becomes a.model.UserBo. Every ".vo." segment is replaced, and the
     * input must end with "Vo".
     */
    static String getBoClassNameByVoClassName(String voClassFullName) {
        StringBuilder builder = new StringBuilder(voClassFullName.replace(".vo.", ".model."));

        // remove the last 2 letters, which is "Vo"
        builder.delete(builder.length() - 2, builder.length());
        builder.append("Bo");
        return builder.toString();
    }

}
