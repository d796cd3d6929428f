/*
 * Draws one segment per link, from the transmitter's location to the receiver's, and batches links
 * that can share rendering settings into a single polyline primitive. createEvaluators reads each
 * provider's link graphics and endpoints, builds an Entry of evaluators and files it into the
 * first Line whose prototype matches; if none matches, it starts a new Line. initialUpdate must
 * run before update, because it builds each Line's primitive and its buffers, sized from the entry
 * count, which update then refills every frame. pick maps a picked vertex back to the provider of
 * the link that vertex belongs to.
 */
package agi.foundation.platforms.advanced;

import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.IServiceProvider;
import agi.foundation.PropertyInvalidException;
import agi.foundation.TypeLiteral;
import agi.foundation.access.ILinkService;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.ArrayHelper;
import agi.foundation.compatibility.Func2;
import agi.foundation.compatibility.HashSetHelper;
import agi.foundation.compatibility.IDisposable;
import agi.foundation.compatibility.IterableHelper;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.GeometryTransformer;
import agi.foundation.geometry.ILocationPointService;
import agi.foundation.geometry.Point;
import agi.foundation.geometry.PointEvaluator;
import agi.foundation.geometry.ReferenceFrame;
import agi.foundation.graphics.BatchPrimitiveIndex;
import agi.foundation.graphics.CompositeDisplayCondition;
import agi.foundation.graphics.PickResult;
import agi.foundation.graphics.PolylinePrimitive;
import agi.foundation.graphics.PolylineType;
import agi.foundation.graphics.SceneManager;
import agi.foundation.graphics.SetHint;
import agi.foundation.graphics.advanced.TranslucencyHelper;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.ServiceHelper;
import agi.foundation.platforms.LineGraphics;
import agi.foundation.platforms.internal.Extensions;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeConstants;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Visualizes lines between the transmitters and receivers of links.
 *
 *
 */
public final class LinkVisualizer extends ServiceProviderVisualizer {
	/**
	 * Holds the evaluators for one link. The evaluator fields are not final so that
	 * updateReferences can swap them for the replacements handed out by the evaluator group. The
	 * provider is kept so that a pick can report which link was hit.
	 */
	private static final class Entry {
		public Entry(@Nonnull PointEvaluator transmitterPointEvaluator,
				@Nonnull PointEvaluator receiverPointEvaluator,
				@Nonnull IServiceProvider serviceProvider) {
			TransmitterPointEvaluator = transmitterPointEvaluator;
			ReceiverPointEvaluator = receiverPointEvaluator;
			ServiceProvider = serviceProvider;
		}

		@Nonnull
		public PointEvaluator TransmitterPointEvaluator;
		@Nonnull
		public PointEvaluator ReceiverPointEvaluator;
		@Nullable
		public Evaluator<Color> ColorEvaluator;
		@Nullable
		public Evaluator<Boolean> DisplayEvaluator;

		@Nonnull
		public final IServiceProvider ServiceProvider;
	}

	/**
	 * Holds one polyline primitive for all batched entries, with two vertices per entry: the
	 * transmitter at an even index and the receiver right after it. Outline, width and display
	 * settings come only from the prototype graphics and helper, and addIfMatch ensures every
	 * added entry shares their definitions.
	 */
	private static final class Line implements IDisposable {
		public Line(@Nonnull LineGraphics prototypeGraphics,
				@Nonnull Entry prototypeEntry,
				@Nonnull DisplayParametersHelper displayHelper,
				@Nonnull EvaluatorGroup evaluators) {
			m_prototypeGraphics = prototypeGraphics;
			m_prototypeEntry = prototypeEntry;
			m_displayHelper = displayHelper;

			// The prototype entry is always the first entry, so a Line never has zero entries.
			ArrayList<Entry> entries = new ArrayList<Entry>();
			entries.add(prototypeEntry);
			m_entries = entries;

			// Evaluators are built once from the prototype graphics. A null property leaves a null
			// evaluator, and later steps then keep the primitive's own value.
			m_displayOutlineEvaluator = m_prototypeGraphics.getDisplayOutline() == null
				? null
				: m_prototypeGraphics.getDisplayOutline().getEvaluator(evaluators);

			m_outlineColorEvaluator = m_prototypeGraphics.getOutlineColor() == null
				? null
				: m_prototypeGraphics.getOutlineColor().getEvaluator(evaluators);

			m_outlineWidthEvaluator = m_prototypeGraphics.getOutlineWidth() == null
				? null
				: m_prototypeGraphics.getOutlineWidth().getEvaluator(evaluators);

			m_widthEvaluator = m_prototypeGraphics.getWidth() == null
				? null
				: m_prototypeGraphics.getWidth().getEvaluator(evaluators);
		}

		/**
		 * Does nothing if initialUpdate never ran, since m_line is only created there. Otherwise
		 * the primitive is taken out of the scene before it is closed.
		 */
		public void dispose() {
			if (m_line != null) {
				SceneManager.getPrimitives().remove(m_line);
				m_line.close();
			}
		}

		public boolean addIfMatch(
				@Nonnull LineGraphics graphics,
				@Nonnull Entry entry,
				@Nonnull DisplayParametersHelper displayHelper) {

			// The receiver's frame is not compared because createEvaluators observes every
			// receiver in its transmitter's frame, so matching transmitter frames imply matching
			// receiver frames. The frame must match because the whole polyline gets one reference
			// frame, taken from the prototype transmitter in initialUpdate. Color and display
			// evaluators only need matching staticness, since their values are evaluated per
			// entry.
			boolean areSameDefinition =
				m_prototypeEntry.TransmitterPointEvaluator.getIsTimeVarying() ==
					entry.TransmitterPointEvaluator.getIsTimeVarying() &&
				m_prototypeEntry.TransmitterPointEvaluator.getDefinedInIntervals().get(0).getData().isSameDefinition(
					entry.TransmitterPointEvaluator.getDefinedInIntervals().get(0).getData()) &&
				m_prototypeEntry.ReceiverPointEvaluator.getIsTimeVarying() ==
					entry.ReceiverPointEvaluator.getIsTimeVarying() &&
				Extensions.areBothStaticOrTimeVarying(m_prototypeEntry.ColorEvaluator, entry.ColorEvaluator) &&
				Extensions.areBothStaticOrTimeVarying(m_prototypeEntry.DisplayEvaluator, entry.DisplayEvaluator) &&
				DefinitionalObject.areSameDefinition(
					m_prototypeGraphics.getDisplayOutline(),
					graphics.getDisplayOutline()) &&
				DefinitionalObject.areSameDefinition(
					m_prototypeGraphics.getOutlineColor(), graphics.getOutlineColor()) &&
				DefinitionalObject.areSameDefinition(
					m_prototypeGraphics.getOutlineWidth(), graphics.getOutlineWidth()) &&
				DefinitionalObject.areSameDefinition(
					m_prototypeGraphics.getWidth(), graphics.getWidth()) &&
				m_displayHelper.isSameDefinition(displayHelper);

			// A rejected entry is left to the caller, which tries the next Line or starts a new
			// one.
			if (areSameDefinition) {
				m_entries.add(entry);
			}

			return areSameDefinition;
		}

		public void initialUpdate() {
			// Vertices are replaced through set on every update call.
			m_line = new PolylinePrimitive(PolylineType.LINES, SetHint.FREQUENT);
			// Captures the primitive's default color before any setColor, so entries without a
			// color evaluator fall back to it in update.
			m_defaultColor = m_line.getColor();
			// Per-item picking makes pick results carry BatchPrimitiveIndex values that name a
			// vertex, and these index m_serviceProviders.
			m_line.setPerItemPickingEnabled(true);
			m_line.setReferenceFrame(m_prototypeEntry.TransmitterPointEvaluator.getDefinedInIntervals().get(0).getData());
			m_line.setDisplayCondition(m_displayHelper.getDisplayCondition());
			// A BATCH helper keeps its distance condition out of the combined one, and a polyline
			// has no per-item distance condition, so the two are joined here.
			if (m_displayHelper.getDistanceCondition() != null) {
				CompositeDisplayCondition condition = new CompositeDisplayCondition();
				if (m_displayHelper.getDisplayCondition() != null) {
					condition.add(m_displayHelper.getDisplayCondition());
				}
				condition.add(m_displayHelper.getDistanceCondition());
				m_line.setDisplayCondition(condition);
			}

			// A non-time-varying evaluator gives the same value at any date, so static properties
			// are set once here at the fixed J2000 date. Time-varying ones are left to update.
			if (m_displayOutlineEvaluator != null && !m_displayOutlineEvaluator.getIsTimeVarying()) {
				m_line.setDisplayOutline(m_displayOutlineEvaluator.evaluate(TimeConstants.J2000));
			}

			if (m_outlineColorEvaluator != null && !m_outlineColorEvaluator.getIsTimeVarying()) {
				// The primitive keeps translucency apart from the color, so it is derived from the
				// same color and set alongside.
				Color outlineColor = m_outlineColorEvaluator.evaluate(TimeConstants.J2000);
				m_line.setOutlineColor(outlineColor);
				m_line.setOutlineTranslucency(TranslucencyHelper.extractTranslucencyFromColor(outlineColor));
			}

			if (m_outlineWidthEvaluator != null && !m_outlineWidthEvaluator.getIsTimeVarying()) {
				m_line.setOutlineWidth(m_outlineWidthEvaluator.evaluate(TimeConstants.J2000));
			}

			if (m_widthEvaluator != null && !m_widthEvaluator.getIsTimeVarying()) {
				m_line.setWidth(m_widthEvaluator.evaluate(TimeConstants.J2000));
			}

			// Two slots per entry, parallel to m_points, so that a picked vertex index leads to
			// the provider of its link.
			m_serviceProviders = new IServiceProvider[m_entries.size() * 2];

			m_points = new Cartesian[m_entries.size() * 2];
			for (int i = 0; i < m_entries.size() * 2; i++) {
				m_points[i] = new Cartesian();
			}

			int i = 0;
			// Static colors are gathered here only to test whether one color serves the whole
			// line. Example: three entries all static red fill six red slots, so the line is
			// colored red once and m_colors becomes null. If any colors differ, or no entry had a
			// static color, m_colors is replaced by an array of the default color, which update
			// fills per entry each frame.
			for (Entry entry : m_entries) {
				if (entry.ColorEvaluator != null && !entry.ColorEvaluator.getIsTimeVarying()) {
					if (m_colors == null) {
						m_colors = Extensions.createArray(m_line.getColor(), m_entries.size() * 2);
					}

					m_colors[i++] = entry.ColorEvaluator.evaluate(TimeConstants.J2000);
					m_colors[i++] = entry.ColorEvaluator.evaluate(TimeConstants.J2000);
				}
			}

			if (m_colors != null && Extensions.areAllValuesTheSame(m_colors)) {
				m_line.setColor(m_colors[0]);
				m_line.setTranslucency(TranslucencyHelper.extractTranslucencyFromColor(m_colors[0]));
				m_colors = null;
			} else {
				m_colors = Extensions.createArray(m_line.getColor(), m_entries.size() * 2);
			}

			// The primitive is added to the scene only after it has been fully configured.
			SceneManager.getPrimitives().add(m_line);
		}

		/**
		 * Must cover every evaluator the Line later evaluates, including the display helper's, so
		 * none of the old references stay in use.
		 */
		public void updateReferences(@Nonnull EvaluatorGroup evaluators) {
			for (Entry entry : m_entries) {
				entry.TransmitterPointEvaluator = evaluators.updateReference(entry.TransmitterPointEvaluator);
				entry.ReceiverPointEvaluator = evaluators.updateReference(entry.ReceiverPointEvaluator);
				entry.ColorEvaluator = evaluators.updateReference(entry.ColorEvaluator);
				entry.DisplayEvaluator = evaluators.updateReference(entry.DisplayEvaluator);
			}

			m_displayOutlineEvaluator = evaluators.updateReference(m_displayOutlineEvaluator);
			m_outlineColorEvaluator = evaluators.updateReference(m_outlineColorEvaluator);
			m_outlineWidthEvaluator = evaluators.updateReference(m_outlineWidthEvaluator);
			m_widthEvaluator = evaluators.updateReference(m_widthEvaluator);
			m_displayHelper.updateReferences(evaluators);
		}

		/**
		 * i counts the vertices written for entries shown at the date, meaning both endpoints are
		 * available and the display evaluator is absent or true.
		 */
		public void update(@Nonnull JulianDate date) {
			int i = 0;

			for (Entry entry : m_entries) {
				if (entry.TransmitterPointEvaluator.isAvailable(date) &&
					entry.ReceiverPointEvaluator.isAvailable(date) &&
					(entry.DisplayEvaluator == null || entry.DisplayEvaluator.evaluate(date))) {

					// An earlier frame may have trimmed the buffers, so they grow back to full
					// size here. Example: with 3 entries, a frame where only 1 was shown trimmed
					// m_points to 2; now, at i == 2, it grows back to 6 before the second link is
					// written. m_serviceProviders is never trimmed and stays at two slots per
					// entry.
					if (m_points.length == i) {
						Cartesian[][] pointsHolder = new Cartesian[][] { m_points };
						ArrayHelper.resize(pointsHolder, m_entries.size() * 2);
						m_points = pointsHolder[0];

						if (m_colors != null) {
							Color[][] colorsHolder = new Color[][] { m_colors };
							ArrayHelper.resize(colorsHolder, m_entries.size() * 2);
							m_colors = colorsHolder[0];
						}
					}

					// Both vertices get the same color so each segment is uniform. Entries without
					// a color evaluator use the captured default.
					if (m_colors != null) {
						if (entry.ColorEvaluator != null) {
							m_colors[i] = entry.ColorEvaluator.evaluate(date);
							m_colors[i + 1] = m_colors[i];
						} else {
							m_colors[i] = m_defaultColor;
							m_colors[i + 1] = m_defaultColor;
						}
					}

					// The same provider goes into both vertex slots, so picking either end of a
					// segment returns its link.
					m_serviceProviders[i] = entry.ServiceProvider;
					m_points[i++] = entry.TransmitterPointEvaluator.evaluate(date);
					m_serviceProviders[i] = entry.ServiceProvider;
					m_points[i++] = entry.ReceiverPointEvaluator.evaluate(date);
				}
			}

			if (i > 0) {
				// When no per-vertex colors are kept, a time-varying prototype color recolors the
				// whole line.
				if (m_colors == null && m_prototypeEntry.ColorEvaluator != null &&
					m_prototypeEntry.ColorEvaluator.getIsTimeVarying()) {

					m_line.setColor(m_prototypeEntry.ColorEvaluator.evaluate(date));
				}

				// The buffers are trimmed to the number of vertices written, so set receives only
				// the shown links. Example: with 2 entries and the second unavailable, i == 2 and
				// the 4-slot buffers shrink to 2.
				if (i != m_points.length) {
					Cartesian[][] pointsHolder = new Cartesian[][] { m_points };
					ArrayHelper.resize(pointsHolder, i);
					m_points = pointsHolder[0];

					if (m_colors != null) {
						Color[][] colorsHolder = new Color[][] { m_colors };
						ArrayHelper.resize(colorsHolder, i);
						m_colors = colorsHolder[0];
					}
				}

				if (m_displayOutlineEvaluator != null && m_displayOutlineEvaluator.getIsTimeVarying()) {
					m_line.setDisplayOutline(m_displayOutlineEvaluator.evaluate(date));
				}

				// Outline color and width are refreshed only while the outline is displayed.
				if (m_line.getDisplayOutline()) {
					if (m_outlineColorEvaluator != null && m_outlineColorEvaluator.getIsTimeVarying()) {
						Color outlineColor = m_outlineColorEvaluator.evaluate(date);
						m_line.setOutlineColor(outlineColor);
						m_line.setOutlineTranslucency(TranslucencyHelper.extractTranslucencyFromColor(outlineColor));
					}

					if (m_outlineWidthEvaluator != null && m_outlineWidthEvaluator.getIsTimeVarying()) {
						m_line.setOutlineWidth(m_outlineWidthEvaluator.evaluate(date));
					}
				}

				if (m_widthEvaluator != null && m_widthEvaluator.getIsTimeVarying()) {
					m_line.setWidth(m_widthEvaluator.evaluate(date));
				}

				// The display helper is updated only on frames where at least one link is shown.
				m_displayHelper.update(date);

				if (m_colors == null) {
					m_line.set(ArrayHelper.arrayAsList(m_points));
				} else {
					m_line.set(ArrayHelper.arrayAsList(m_points), ArrayHelper.arrayAsList(m_colors));
				}
			} else {
				// With nothing shown, the vertices are cleared so that segments from the last
				// frame do not remain.
				m_line.set(Collections.<Cartesian> emptyList());
			}
		}

		@Nonnull
		public Iterable<IServiceProvider> pick(@Nonnull PickResult pickResult) {
			return IterableHelper.select(
				IterableHelper.where(
					IterableHelper.ofType(new TypeLiteral<BatchPrimitiveIndex>() {}, pickResult.getObjects()),
					new Func2<BatchPrimitiveIndex, Boolean>() {
						@Override
						public Boolean invoke(BatchPrimitiveIndex batchPrimitiveIndex) {
							return batchPrimitiveIndex.getPrimitive() == m_line;
						}
					}
				),
				new Func2<BatchPrimitiveIndex, IServiceProvider>() {
					@Override
					public IServiceProvider invoke(BatchPrimitiveIndex batchPrimitiveIndex) {
						return m_serviceProviders[batchPrimitiveIndex.getIndex()];
					}
				}
			);
		}

		@Nonnull
		private LineGraphics m_prototypeGraphics;
		@Nonnull
		private Entry m_prototypeEntry;
		@Nonnull
		private DisplayParametersHelper m_displayHelper;
		@Nonnull
		private ArrayList<Entry> m_entries;

		@Nonnull
		private Color m_defaultColor = new Color(0);
		private Color[] m_colors;
		@Nullable
		private Evaluator<Boolean> m_displayOutlineEvaluator;
		@Nullable
		private Evaluator<Color> m_outlineColorEvaluator;
		@Nullable
		private Evaluator<Float> m_outlineWidthEvaluator;
		@Nullable
		private Evaluator<Float> m_widthEvaluator;

		private IServiceProvider[] m_serviceProviders;
		private PolylinePrimitive m_line;

		private Cartesian[] m_points;
	}

	/**
	 * One Line per group of links with compatible definitions.
	 */
	@Nonnull
	private ArrayList<Line> m_lines = new ArrayList<Line>();

	@Override
	protected void dispose(boolean disposing) {
		if (disposing) {
			clear();
		}
	}

	@Override
	public void createEvaluators(Iterable<? extends IServiceProvider> source, EvaluatorGroup evaluatorGroup) {
		// Clearing first makes a repeated call rebuild from source instead of appending to the
		// earlier lines.
		clear();

		for (IServiceProvider provider : source) {
			ILinkGraphicsService linkGraphicsService = ServiceHelper.getService(new TypeLiteral<ILinkGraphicsService>(){}, provider, false);
			if (linkGraphicsService == null) {
				continue;
			}

			LineGraphics graphics = linkGraphicsService.getLinkGraphics();
			ILinkService linkService = ServiceHelper.getService(new TypeLiteral<ILinkService>(){}, provider);
			IServiceProvider transmitter = linkService.getTransmitter();
			IServiceProvider receiver = linkService.getReceiver();
			// A missing graphics object or endpoint raises PropertyInvalidException naming the
			// property.
			PropertyInvalidException.validateNonNull(graphics, "LinkGraphics");
			PropertyInvalidException.validateNonNull(transmitter, "Transmitter");
			PropertyInvalidException.validateNonNull(receiver, "Receiver");

			ILocationPointService transmitterPointSource = ServiceHelper.getService(new TypeLiteral<ILocationPointService>(){}, transmitter);
			ILocationPointService receiverPointSource = ServiceHelper.getService(new TypeLiteral<ILocationPointService>(){}, receiver);
			Point transmitterPoint = transmitterPointSource.getLocationPoint();
			Point receiverPoint = receiverPointSource.getLocationPoint();
			PropertyInvalidException.validateNonNull(transmitterPoint, "Transmitter.LocationPoint");
			PropertyInvalidException.validateNonNull(receiverPoint, "Receiver.LocationPoint");

			Evaluator<Boolean> displayEvaluator =
				graphics.getDisplayParameters() == null ? null :
				Extensions.getEvaluator(graphics.getDisplayParameters().getDisplay(), evaluatorGroup);

			//Don't compute anything if this line is never going to be displayed.
			if (displayEvaluator != null &&
				!displayEvaluator.getIsTimeVarying() &&
				!displayEvaluator.evaluate(TimeConstants.J2000)) {
				continue;
			}

			// The receiver is observed in the frame of the transmitter evaluator's first interval,
			// so both ends of the segment are in the coordinates the polyline is later given.
			PointEvaluator transmitterPointEvaluator = Extensions.observePointInFirstFrame(transmitterPoint, evaluatorGroup);
			PointEvaluator receiverPointEvaluator = GeometryTransformer.observePoint(
					receiverPoint,
					transmitterPointEvaluator.getDefinedInIntervals().get(0).getData(),
					evaluatorGroup);

			Entry entry = new Entry(
				transmitterPointEvaluator,
				receiverPointEvaluator,
				provider);

			entry.DisplayEvaluator = displayEvaluator;
			entry.ColorEvaluator = Extensions.getEvaluator(graphics.getColor(), evaluatorGroup);

			DisplayParametersHelper thisDisplayHelper =
				new DisplayParametersHelper(graphics.getDisplayParameters(),
						evaluatorGroup, DisplayConditionType.BATCH);

			// The first matching Line takes the entry. Only when none matches is a new Line made,
			// with this entry as its prototype.
			boolean addLine = true;
			for (Line line : m_lines) {
				if (line.addIfMatch(graphics, entry, thisDisplayHelper)) {
					addLine = false;
					break;
				}
			}

			if (addLine) {
				m_lines.add(new Line(graphics, entry, thisDisplayHelper, evaluatorGroup));
			}
		}
	}

	@Override
	public void updateReferences(EvaluatorGroup evaluators) {
		for (Line line : m_lines) {
			line.updateReferences(evaluators);
		}
	}

	@Override
	public void initialUpdate() {
		for (Line line : m_lines) {
			line.initialUpdate();
		}
	}

	@Override
	public void update(@Nonnull JulianDate date) {
		for (Line line : m_lines) {
			line.update(date);
		}
	}

	@Override
	public void clear() {
		// Each line is closed and then the list is emptied, so a later createEvaluators starts
		// from nothing.
		for (Line line : m_lines) {
			line.close();
		}
		m_lines.clear();
	}

	@Override
	public Collection<IServiceProvider> pick(final PickResult pickResult) {
		if (pickResult == null) {
			throw new ArgumentNullException("pickResult");
		}

		// Results are collected into a set, so a provider reached through both vertices of its
		// segment is reported once.
		return HashSetHelper.create(
			IterableHelper.selectMany(
				m_lines,
				new Func2<Line, Iterable<IServiceProvider>>() {
					public Iterable<IServiceProvider> invoke(Line line) {
						return line.pick(pickResult);
					}
				}
			)
		);
	}
}
