/*
 * Stacks a composite's children top to bottom, each as wide as the composite minus the side
 * margins. Only an expanded ExpandableComposite shares out the height left over, and only expanded
 * children get vertical spacing after them; every other child gets its preferred height. Both
 * computeSize and layout take their per-child heights from calculateHeights. Attaching a
 * VerticalSectionLayoutData with false to a child stops it from taking extra height.
 */
package com.lansatra.mc.core.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * Special layout-handler for section groups.
 */
public class VerticalSectionLayout extends Layout {
	private final int marginWidth;
	private final int marginHeight;
	private final int verticalSpacing;
	/**
	 * When true, expanded children are sized to fit the given height and computeSize just reports
	 * the hints; when false, expanded children keep their preferred height and computeSize sums
	 * the heights.
	 */
	private final boolean limitVerticalHeight;

	/**
	 * Uses margins and spacing of 6 pixels, and limits expanded children to the available height.
	 */
	public VerticalSectionLayout() {
		this(true);
	}

	public VerticalSectionLayout(boolean limitVertical) {
		this(6, 6, 6, limitVertical);
	}

	public VerticalSectionLayout(int marginWidth, int marginHeight, int verticalSpacing) {
		this(marginWidth, marginHeight, verticalSpacing, true);
	}

	public VerticalSectionLayout(int marginWidth, int marginHeight, int verticalSpacing, boolean limitHeight) {
		this.marginWidth = marginWidth;
		this.marginHeight = marginHeight;
		this.verticalSpacing = verticalSpacing;
		limitVerticalHeight = limitHeight;
	}

	/**
	 * With no children, or with limitVerticalHeight set, the hints (defaults replaced by the
	 * client area) come back unchanged. Otherwise the result is the sum of heights, plus spacing
	 * for each expanded child and both margins. Example: children of 20 and 30 pixels, one
	 * expanded child of 100, and spacing and margin of 6 give 150 + 6 + 12 = 168.
	 */
	protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
		Rectangle clientRect = composite.getClientArea();
		if (hHint == SWT.DEFAULT) {
			hHint = clientRect.height;
		}
		if (wHint == SWT.DEFAULT) {
			wHint = clientRect.width;
		}
		int[] heights = calculateHeights(composite, wHint, hHint);
		if (heights.length == 0 || limitVerticalHeight) {
			return new Point(wHint, hHint);
		}
		int totalHeight = calculateTotalVerticalSpacing(composite);
		for (int i = 0; i < heights.length; i++) {
			totalHeight += heights[i];
		}
		totalHeight += 2 * marginHeight;
		return new Point(clientRect.width, totalHeight);
	}

	/**
	 * A control that is not an ExpandableComposite never counts as expanded, so it is measured
	 * like a collapsed section.
	 */
	private boolean isChildExpanded(Control child) {
		if (child instanceof ExpandableComposite && ((ExpandableComposite) child).isExpanded()) {
			return true;
		}
		return false;
	}

	/**
	 * Counts one spacing for each expanded child, which matches how far layout advances y.
	 */
	private int calculateTotalVerticalSpacing(Composite composite) {
		int totalVerticalSpacing = 0;
		Control[] children = composite.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (isChildExpanded(children[i])) {
				totalVerticalSpacing += verticalSpacing;
			}
		}
		return totalVerticalSpacing;
	}

	/**
	 * Runs in two passes. The first pass measures every child that is not expanded at its
	 * preferred height. The second pass sizes the expanded children from what is left. The result
	 * has one entry per child, in getChildren order.
	 */
	private int[] calculateHeights(Composite composite, int wHint, int hHint) {
		Control[] children = composite.getChildren();
		if (children.length == 0) {
			return new int[] {};
		}
		int expanded = 0;
		int unexpandedHeight = 0;
		int heights[] = new int[children.length];
		for (int i = 0; i < children.length; i++) {
			if (isChildExpanded(children[i])) {
				expanded++;
			} else {
				heights[i] = children[i].computeSize(wHint, SWT.DEFAULT).y;
				unexpandedHeight += heights[i];
			}
		}
		if (expanded > 0) {
			int expandedHeight = 0;
			int totalVerticalSpacing = verticalSpacing * (expanded - 1);
			// The height for all children is the hint minus the gaps between expanded children and
			// the top and bottom margins.
			int height = hHint - totalVerticalSpacing - 2 * marginHeight;
			int heightToSuggestToExpanded;
			if (limitVerticalHeight) {
				// Dividing by expanded + 0.5 gives each expanded child a little less than an even
				// share, and the slack is handed out below. Example: 300 pixels with 60 taken by
				// collapsed children and two expanded children gives 240 / 2.5 = 96 each.
				heightToSuggestToExpanded = (int) (((float) (height - unexpandedHeight)) / ((float) expanded + 0.5));
			} else {
				heightToSuggestToExpanded = SWT.DEFAULT;
			}
			int childrenThatCanAcceptMoreSpace = 0;
			for (int i = 0; i < children.length; i++) {
				if (isChildExpanded(children[i])) {
					if (childCanAcceptMoreSpace(children[i])) {
						childrenThatCanAcceptMoreSpace++;
						heights[i] = children[i].computeSize(wHint, heightToSuggestToExpanded).y;
					} else {
						// A child that refuses extra space is measured at its preferred height and
						// cut down to the suggested share when there is a limit.
						heights[i] = children[i].computeSize(wHint, SWT.DEFAULT).y;
						// Only clamp when there is an actual height limit
						if (heightToSuggestToExpanded != SWT.DEFAULT && heights[i] > heightToSuggestToExpanded) {
							heights[i] = heightToSuggestToExpanded;
						}
					}
					expandedHeight += heights[i];
				}
			}
			// If the children already overflow, remaining is zero or negative and no extra height
			// is added.
			int remaining = height - (unexpandedHeight + expandedHeight);
			if (remaining > 0 && childrenThatCanAcceptMoreSpace > 0) {
				int part = (int) (((float) remaining) / childrenThatCanAcceptMoreSpace);
				for (int i = 0; i < children.length; i++) {
					if (isChildExpanded(children[i]) && childCanAcceptMoreSpace(children[i])) {
						// The count of children that accept space goes down; once it is 1, that
						// child takes all of remaining, so what truncating part dropped is not
						// lost. Example: 100 px over three such children gives 33, 33 and 34.
						if (childrenThatCanAcceptMoreSpace == 1) {
							heights[i] += remaining;
							break;
						} else {
							heights[i] += part;
							remaining -= part;
							childrenThatCanAcceptMoreSpace--;
						}
					}
				}
			}
		}
		return heights;
	}

	/**
	 * A child with no VerticalSectionLayoutData takes extra space by default.
	 */
	private boolean childCanAcceptMoreSpace(Control child) {
		Object layoutData = child.getLayoutData();
		if (layoutData instanceof VerticalSectionLayoutData) {
			return ((VerticalSectionLayoutData) layoutData).canAcceptMoreVerticalHeight();
		} else {
			return true;
		}
	}

	/**
	 * Uses the composite's bounds rather than its client area for both the width and the height
	 * passed to calculateHeights.
	 */
	protected void layout(Composite composite, boolean flushCache) {
		Rectangle outerBounds = composite.getBounds();
		int heights[] = calculateHeights(composite, outerBounds.width, outerBounds.height);
		Control[] children = composite.getChildren();
		int y = marginHeight;
		for (int i = 0; i < children.length; i++) {
			// Every child spans the bounds width minus twice marginWidth. y advances by the
			// child's height, and spacing follows only an expanded child.
			children[i].setBounds(marginWidth, y, outerBounds.width - 2 * marginWidth, heights[i]);
			y += heights[i];
			if (isChildExpanded(children[i])) {
				y += verticalSpacing;
			}
		}
	}
}
