package com.lansatra.mc.core.formpage.internal;

import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.core.formpage.FormPageContribution;
import com.lansatra.mc.core.formpage.FormPageContributionGroup;
import com.lansatra.mc.core.formpage.FormPageContributionItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * A class for various functions on FormPageContributions such as:
 * flattening, prepping, transforming
 * 
 *
 */
public class FormPageContributionToolkit {

    /**
     * Id given to the synthetic group that collects top-level items not in any group.
     */
    public static final String OTHER_ID = "com.lansatra.mc.core.ui.formpages.group.other"; //$NON-NLS-1$

    private static final String ACCESSIBILITY_GROUP_NAME_FORMAT = "{0} - {1}"; //$NON-NLS-1$

    /**
     * Key under which an item keeps its label from before the group name was put in front of it.
     */
    private static final String LABEL_WITHOUT_GROUP_NAME_KEY = "LABEL_WITHOUT_GROUP_NAME"; //$NON-NLS-1$

    /**
     * Initializes the form page of every FormPageContributionItem with the editor. Initializes all children
     * recursively. Items whose form page fails to initialize are set invisible.
     * 
     * @param rootNodes
     * @param formeditor
     */
    public static void initializeContributionsWithEditor(List rootNodes, FormEditor formeditor) {
        for (Iterator it = rootNodes.iterator(); it.hasNext();) {
            FormPageContribution fpc = (FormPageContribution) it.next();

            if (fpc instanceof FormPageContributionItem) {
                FormPageContributionItem item = (FormPageContributionItem) fpc;
                // Each item is guarded separately, so one failing page does not stop the others.
                // The failed item is set invisible, so visibility-filtered flattening drops it
                // later.
                try {
                    item.getFormPage().initialize(formeditor);
                } catch (Exception e) {
                    CorePlugin.getDefault().getLogger()
                            .log(Level.SEVERE, "Could not initialize FormPage with label " + item.getLabel() + ". Will be setinvsible.", e); //$NON-NLS-1$ //$NON-NLS-2$
                    item.setVisible(Boolean.FALSE);
                }
            }

            // Not an else-branch: a contribution that is both an item and a group is initialized
            // and also descended into.
            if (fpc instanceof FormPageContributionGroup) {
                FormPageContributionGroup group = (FormPageContributionGroup) fpc;
                initializeContributionsWithEditor(group.getChildren(), formeditor);
            }
        }
    }

    /**
     * Flattens a FormPageContribution. Will create a list of the FormPageContribution instances it finds.
     * It will match instances of the given class, subclasses included.
     * 
     * So using:
     * <li><pre>
     * flatten(contributions, FormPageContributionItem.class, 3, true)</pre></li>
     * 
     * Will find all FormPageContributionItem elements that are visible. Searching to a max depth of three.
     * 
     * @param rootNodes
     * @param assignableFromClass
     * @param depth
     * @param onlyVisible
     * @return
     */
    public static List<FormPageContribution> flatten(Collection<FormPageContribution> rootNodes, Class<? extends FormPageContribution> assignableFromClass,
            int depth, boolean onlyVisible) {
        List<FormPageContribution> list = new ArrayList<FormPageContribution>();
        // A negative depth returns an empty list. Depth 0 checks only rootNodes themselves, and
        // depth 1 also checks their direct children.
        if (depth >= 0) {

            for (Iterator it = rootNodes.iterator(); it.hasNext();) {
                FormPageContribution fpc = (FormPageContribution) it.next();
                // Matches instances of assignableFromClass, subclasses included.
                if (assignableFromClass.isInstance(fpc)) {
                    if (!onlyVisible || Boolean.TRUE.equals(fpc.getVisible())) {
                        list.add(fpc);
                    }

                }
                // Groups are descended even when they matched themselves. With onlyVisible, an
                // invisible group hides its whole subtree.
                if (fpc instanceof FormPageContributionGroup) {
                    FormPageContributionGroup group = (FormPageContributionGroup) fpc;
                    if (onlyVisible && !Boolean.TRUE.equals(group.getVisible()))
                        continue;

                    list.addAll(flatten(group.getChildren(), assignableFromClass, (depth - 1), onlyVisible));
                }
            }
        }
        return list;
    }

    /**
     * Transforms a tree structure to a two level hierarcy. Puts all visible top-level groups that contain
     * visible items as roots, with all their visible items as direct children. Puts all top-level leafs
     * in a group called "other", if any.
     * 
     * Will ignore contributions that are not visible.
     * 
     * @param rootContributions
     * @return
     */
    public static List<FormPageContributionGroup> transformToTwoLevels(List<FormPageContribution> rootContributions) {
        // First, get all the leafs of non-grouped elemenets
        // flatten and include only the top-level leafs
        final Collection allTopLevelCategories = flatten(rootContributions, FormPageContributionGroup.class, 0, true);
        // Depth 0 picks up only items lying directly at the top level.
        final Collection<FormPageContribution> noGroupsItems = flatten(rootContributions, FormPageContributionItem.class, 0, true);

        List<FormPageContributionGroup> formPageContributions = new ArrayList<FormPageContributionGroup>();
        for (Iterator it = allTopLevelCategories.iterator(); it.hasNext();) {
            FormPageContributionGroup group = (FormPageContributionGroup) it.next();
            // Collects visible items at any depth, reached only through visible subgroups.
            final Collection<FormPageContribution> allValidChildrenItems = flatten(group.getChildren(), FormPageContributionItem.class, Integer.MAX_VALUE,
                    true);
            if (!allValidChildrenItems.isEmpty() && Boolean.TRUE.equals(group.getVisible())) {
                formPageContributions.add(group);
                // Mutates the group in place: its nested subgroups are replaced by the flat item
                // list. The children were collected before clear(), so none are lost. A later call
                // sees the already flattened form.
                group.clear();
                group.addAll(allValidChildrenItems);
            }
        }

        {
            // The "other" group goes after all real groups and only exists when there are visible
            // top-level items.
            if (!noGroupsItems.isEmpty()) {
                FormPageContributionGroup groupForUnGrouped = new FormPageContributionGroup();
                groupForUnGrouped.addAll(noGroupsItems);
                groupForUnGrouped.setLabel(Messages.FormPageContributionToolkit_OTHER_GROUP_TEXT);
                groupForUnGrouped.setId(OTHER_ID);
                groupForUnGrouped.setIcon(CorePlugin.getDefault().getImage("clock16.gif"), false); //$NON-NLS-1$
                formPageContributions.add(groupForUnGrouped);
            }
        }

        return formPageContributions;
    }

    /**
     * Debug -use
     * 
     * @param rootContributions
     * @param indent
     */
    public static void prettyPrint(List rootContributions, String indent) {
        for (Iterator it = rootContributions.iterator(); it.hasNext();) {
            FormPageContribution fpc = (FormPageContribution) it.next();
            if (fpc instanceof FormPageContributionGroup) {
                FormPageContributionGroup f = (FormPageContributionGroup) fpc;
                System.out.println("*" + f.getLabel()); //$NON-NLS-1$
                prettyPrint(f.getChildren(), indent + "    "); //$NON-NLS-1$
            }
            if (fpc instanceof FormPageContributionItem) {
                FormPageContributionItem f = (FormPageContributionItem) fpc;
                System.out.println(indent + f.getLabel());
            }
        }
    }

    public static void disposeFormPageContributions(List items) {

        // Children are disposed before the group that holds them.
        for (Iterator it = items.iterator(); it.hasNext();) {
            FormPageContribution item = (FormPageContribution) it.next();
            if (item instanceof FormPageContributionGroup) {
                FormPageContributionGroup group = (FormPageContributionGroup) item;
                disposeFormPageContributions(group.getChildren());
            }
            item.dispose();

        }

    }

    /**
     * For any names, flattens the list, but preserves group names. As in: "HelloPage" might become:
     * "Memoery Page - HelloPage".
     * 
     * @param selectionAsList
     * @return
     */
    public static List<FormPageContribution> flattenButPreserveGroupNames(List<FormPageContribution> selectionAsList) {
        // Labels are changed on the shared item objects. Group "G" with item "P" makes the label
        // "G - P", and calling again gives "G - P" too, since the label without the group name is
        // kept on the item. Items in the "other" group take that group's label as prefix.
        List<FormPageContribution> newFlattenedList = new ArrayList<FormPageContribution>();

        List<FormPageContributionGroup> twoLevels = transformToTwoLevels(selectionAsList);
        for (Iterator it = twoLevels.iterator(); it.hasNext();) {
            FormPageContribution fpc = (FormPageContribution) it.next();
            if (fpc instanceof FormPageContributionGroup) {
                FormPageContributionGroup group = ((FormPageContributionGroup) fpc);
                for (Iterator childIt = group.getChildren().iterator(); childIt.hasNext();) {
                    FormPageContributionItem item = (FormPageContributionItem) childIt.next();
                    setTitleWithGroupName(fpc.getLabel(), item);
                    newFlattenedList.add(item);
                }

            }
            if (fpc instanceof FormPageContributionItem) {
                setTitleWithGroupName(Messages.FormPageContributionToolkit_UNKNOWN_TAB_GROUP_NAME_TEXT, (FormPageContributionItem) fpc);
                newFlattenedList.add(fpc);
            }
        }
        return newFlattenedList;
    }

    private static void setTitleWithGroupName(String groupName, FormPageContributionItem item) {
        // NLS.bind puts the group name into {0} and the item label into {1}, the label it had
        // before the first call.
        if (item.getData(LABEL_WITHOUT_GROUP_NAME_KEY) == null) {
            item.setData(LABEL_WITHOUT_GROUP_NAME_KEY, item.getLabel());
        }
        item.setLabel(NLS.bind(ACCESSIBILITY_GROUP_NAME_FORMAT, groupName, item.getData(LABEL_WITHOUT_GROUP_NAME_KEY)));

    }

}
