/*
 * Provides the Workbench manager view for IQ point folders and point device extensions, where
 * points are discovered on a device and then added as proxy points. Controller.doDiscover asks the
 * user which point categories to scan and stores that choice on the device. It then submits a
 * discovery job and hands the job to the learn pane. When the job completes, Learn.jobComplete
 * calls updateLearnData, which makes the job's entry children the roots of the learn table;
 * entries expand lazily through Learn.getChildren. The lastEntry array is shared with State, so
 * the learned roots reappear when the user returns to the same folder.
 */
package com.welnodor.iq.ui;

import com.welnodor.iq.BIqDevice;
import com.welnodor.iq.job.BIqLearnPointEntry;
import com.welnodor.iq.job.BIqLearnPointsOption;
import com.welnodor.iq.point.BIqBooleanProxyExt;
import com.welnodor.iq.point.BIqEnumProxyExt;
import com.welnodor.iq.point.BIqNumericProxyExt;
import com.welnodor.iq.point.BIqPointDeviceExt;
import com.welnodor.iq.point.BIqPointFolder;
import com.welnodor.iq.point.BIqProxyExt;
import com.welnodor.iq.point.BIqStringProxyExt;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.control.BStringPoint;
import javax.baja.control.BStringWritable;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.control.ext.BNullProxyExt;
import javax.baja.driver.point.BIPointFolder;
import javax.baja.driver.point.BProxyExt;
import javax.baja.driver.ui.point.BPointManager;
import javax.baja.driver.ui.point.PointController;
import javax.baja.driver.ui.point.PointModel;
import javax.baja.gx.BImage;
import javax.baja.job.BJob;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.Lexicon;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrState;
import javax.baja.workbench.mgr.MgrTypeInfo;

/**
 * BIqPointManager is the graphical user interface of BIqPointFolder
 * 
 */

@NiagaraType(agent = @AgentOn(types = { "isoftIq:IqPointDeviceExt", "isoftIq:IqPointFolder" }))
public class BIqPointManager extends BPointManager {

    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BIqPointManager.class);

    // Resolved lazily on first call and cached in deviceExt, so later calls return the same
    // extension even if the current value changes. The cast requires the current value to be a
    // BIPointFolder whose device extension is an IQ point device extension.
    public BIqPointDeviceExt getDeviceExt() {
        if (deviceExt == null) {
            deviceExt = (BIqPointDeviceExt) ((BIPointFolder) getCurrentValue()).getDeviceExt();
        }
        return deviceExt;
    }

    // Handles both agent target types, reading the IQ device from whichever one is being viewed;
    // any other current value yields null.
    public BIqDevice getDevice() {
        BObject val = getCurrentValue();
        if (val instanceof BIqPointFolder) {
            return ((BIqPointFolder) val).getIqDevice();
        } else if (val instanceof BIqPointDeviceExt) {
            return ((BIqPointDeviceExt) val).getIqDevice();
        }
        return null;
    }

    /**
     * Loads the entries found by a discovery job as roots of the learn table.
     */
    void updateLearnData(BComponent comp) {
        // Any exception is printed and swallowed, so a failed load leaves the learn table showing
        // its previous roots.
        try {
            BIqLearnPointEntry[] inputs = comp.getChildren(BIqLearnPointEntry.class);
            // Kept on the manager so State can put the same roots back after navigation. It is
            // assigned before loading, so a failure in loadSlots still leaves lastEntry holding
            // the new entries.
            lastEntry = inputs;
            
            for (int i = 0; i < inputs.length; i++) {
                // Every entry's loadSlots runs before any entry becomes a root of the learn table.
                inputs[i].loadSlots();
            }
           
            getLearn().updateRoots(inputs);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    protected MgrModel makeModel() {
        return new Model(this);
    }

    protected MgrController makeController() {
        return new Controller(this);
    }

    protected MgrLearn makeLearn() {
        return new Learn(this);
    }

    protected MgrState makeState() {
        return new State();
    }

    class Model extends PointModel {

        Model(BPointManager manager) {
            super(manager);
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.baja.workbench.mgr.MgrModel#makeColumns()
         */
        protected MgrColumn[] makeColumns() {
            // Reuses the manager's shared cols array, so the database table's column order is the
            // order written in that field.
            return cols;
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.baja.workbench.mgr.MgrModel#newInstance(javax.baja.workbench.mgr.MgrTypeInfo)
         */
        public BComponent newInstance(MgrTypeInfo type) throws Exception {
            // The proxy type follows the point kind, and the writable point types take the same
            // branch as their base point types. For example, a BNumericWritable gets a
            // BIqNumericProxyExt, while any other control point keeps the BNullProxyExt assigned
            // first.
            BControlPoint point = (BControlPoint) type.newInstance();
            BAbstractProxyExt proxy = new BNullProxyExt();
            if (point instanceof BBooleanPoint) {
                proxy = new BIqBooleanProxyExt();
            } else if (point instanceof BNumericPoint) {
                proxy = new BIqNumericProxyExt();
            } else if (point instanceof BEnumPoint) {
                proxy = new BIqEnumProxyExt();
            } else if (point instanceof BStringPoint) {
                proxy = new BIqStringProxyExt();
            }
            point.setProxyExt(proxy);
            return point;
        }

    }

    class Controller extends PointController {

        Controller(BPointManager mgr) {
            super(mgr);
        }

        @Override
        public CommandArtifact doDiscover(Context cx) throws Exception {
            // The base discovery runs first. The device's stored option is then copied, so editing
            // the checkboxes never touches the stored option until the user confirms.
            super.doDiscover(cx);
            // get latest discover options
            BIqLearnPointsOption cfg = (BIqLearnPointsOption) getDevice().getDiscoverOption().newCopy();

            // Each checkbox starts from the last saved option value, so the dialog reopens with
            // the user's previous choices.
            BCheckBox chkDigitalInput = new BCheckBox(lex.get("pointOption.digitalInput"), cfg.getDigitalInput());
            BCheckBox chkSensor = new BCheckBox(lex.get("pointOption.sensor"), cfg.getSensor());
            BCheckBox chkKnob = new BCheckBox(lex.get("pointOption.knob"), cfg.getKnob());
            BCheckBox chkSwitches = new BCheckBox(lex.get("pointOption.switches"), cfg.getSwitches());
            BCheckBox chkDriver = new BCheckBox(lex.get("pointOption.driver"), cfg.getDriver());
            BCheckBox chkFunction = new BCheckBox(lex.get("pointOption.function"), cfg.getFunction());
            BCheckBox chkLogic = new BCheckBox(lex.get("pointOption.logic"), cfg.getLogic());

            BEdgePane edgePane = new BEdgePane();
            edgePane.setTop(new BLabel(lex.get("pointManager.discover.label")));
            // With two columns, the seven checkboxes fill four rows, and the last row holds only
            // the logic box.
            BGridPane gridPane = new BGridPane(2);
            gridPane.add(null, chkDigitalInput);
            gridPane.add(null, chkSensor);
            gridPane.add(null, chkKnob);
            gridPane.add(null, chkSwitches);
            gridPane.add(null, chkDriver);
            gridPane.add(null, chkFunction);
            gridPane.add(null, chkLogic);

            edgePane.setCenter(new BBorderPane(gridPane));

            // The lexicon is built from BIqDeviceManager's class, so these keys, including the
            // dialog title, resolve against that class's module lexicon.
            int result = BDialog.open(getManager(), lex.get("deviceManager.discover.title"), new BBorderPane(edgePane), BDialog.OK_CANCEL);
            // On cancel nothing is saved and no job is submitted. In both cases the method returns
            // null, so no undoable artifact is produced.
            if (result == BDialog.OK) {
                cfg.setDigitalInput(chkDigitalInput.isSelected());
                cfg.setSensor(chkSensor.isSelected());
                cfg.setKnob(chkKnob.isSelected());
                cfg.setSwitches(chkSwitches.isSelected());
                cfg.setDriver(chkDriver.isSelected());
                cfg.setFunction(chkFunction.isSelected());
                cfg.setLogic(chkLogic.isSelected());

                // save latest discover option
                getDevice().setDiscoverOption(cfg);
                // learn
                getLearn().setJob(getDevice().submitPointDiscoveryJob(cfg));
            }

            return null;
        }
    }

    class Learn extends MgrLearn {

        public Learn(BIqPointManager manager) {
            super(manager);
        }

        protected MgrColumn[] makeColumns() {
            // Columns read directly from each discovered entry's properties, including the raw
            // value read during discovery.
            return new MgrColumn[] { new MgrColumn.Prop(BIqLearnPointEntry.pointName),
                                     new MgrColumn.Prop(BIqLearnPointEntry.item),
                                     new MgrColumn.Prop(BIqLearnPointEntry.description),
                                     new MgrColumn.Prop(BIqLearnPointEntry.rawValue) };
        }

        /**
         * Offers the point types matching the entry's data type first.
         */
        public MgrTypeInfo[] toTypes(Object discovery) throws Exception {
            // The first type in the returned array is the one offered by default. Data type codes
            // 0 to 3 map to boolean, numeric, enum and string, the same mapping getIcon uses. For
            // example, dataType 2 puts BEnumWritable first and BEnumPoint second, followed by the
            // other kinds. Every branch lists the writable type before its read-only type, and an
            // unknown code falls back to the boolean-first order of case 0.
            BIqLearnPointEntry disc = (BIqLearnPointEntry) discovery;
            switch (disc.getDataType()) {
                case 0:
                    return new MgrTypeInfo[] { MgrTypeInfo.make(BBooleanWritable.TYPE), MgrTypeInfo.make(BBooleanPoint.TYPE), MgrTypeInfo.make(BNumericWritable.TYPE),
                                               MgrTypeInfo.make(BNumericPoint.TYPE), MgrTypeInfo.make(BEnumWritable.TYPE), MgrTypeInfo.make(BEnumPoint.TYPE),
                                               MgrTypeInfo.make(BStringWritable.TYPE), MgrTypeInfo.make(BStringPoint.TYPE) };
                case 1:
                    return new MgrTypeInfo[] { MgrTypeInfo.make(BNumericWritable.TYPE), MgrTypeInfo.make(BNumericPoint.TYPE), MgrTypeInfo.make(BBooleanWritable.TYPE),
                                               MgrTypeInfo.make(BBooleanPoint.TYPE), MgrTypeInfo.make(BEnumWritable.TYPE), MgrTypeInfo.make(BEnumPoint.TYPE),
                                               MgrTypeInfo.make(BStringWritable.TYPE), MgrTypeInfo.make(BStringPoint.TYPE) };
                case 2:
                    return new MgrTypeInfo[] { MgrTypeInfo.make(BEnumWritable.TYPE), MgrTypeInfo.make(BEnumPoint.TYPE), MgrTypeInfo.make(BBooleanWritable.TYPE),
                                               MgrTypeInfo.make(BBooleanPoint.TYPE), MgrTypeInfo.make(BNumericWritable.TYPE), MgrTypeInfo.make(BNumericPoint.TYPE),
                                               MgrTypeInfo.make(BStringWritable.TYPE), MgrTypeInfo.make(BStringPoint.TYPE) };
                case 3:
                    return new MgrTypeInfo[] { MgrTypeInfo.make(BStringWritable.TYPE), MgrTypeInfo.make(BStringPoint.TYPE), MgrTypeInfo.make(BBooleanWritable.TYPE),
                                               MgrTypeInfo.make(BBooleanPoint.TYPE), MgrTypeInfo.make(BNumericWritable.TYPE), MgrTypeInfo.make(BNumericPoint.TYPE),
                                               MgrTypeInfo.make(BEnumWritable.TYPE), MgrTypeInfo.make(BEnumPoint.TYPE) };
                default:
                    return new MgrTypeInfo[] { MgrTypeInfo.make(BBooleanWritable.TYPE), MgrTypeInfo.make(BBooleanPoint.TYPE), MgrTypeInfo.make(BNumericWritable.TYPE),
                                               MgrTypeInfo.make(BNumericPoint.TYPE), MgrTypeInfo.make(BEnumWritable.TYPE), MgrTypeInfo.make(BEnumPoint.TYPE),
                                               MgrTypeInfo.make(BStringWritable.TYPE), MgrTypeInfo.make(BStringPoint.TYPE) };
            }
        }

        public void toRow(Object discovery, MgrEditRow row) throws Exception {
            BIqLearnPointEntry learnEntry = (BIqLearnPointEntry) discovery;
            // The point name is slot-escaped so it can serve as a component name. The item goes
            // into the proxy address cell, which is the same value isExisting later compares
            // against the proxy address.
            row.setDefaultName(SlotPath.escape(learnEntry.getPointName()));
            row.setCell(colAddress, BString.make(learnEntry.getItem()));
            row.setCell(colDesc, BString.make(learnEntry.getDescription()));
        }

        /**
         * Only the top level is expandable.
         */
        public boolean isDepthExpandable(int depth) {
            // Only depth 0 can expand, so root entries open once and their children stay leaves
            // even though hasChildren returns true for them.
            if (depth < 1) {
                return true;
            } else {
                return false;
            }
        }
        
        public boolean hasChildren(Object discovery) {
            // Each entry claims children, and isDepthExpandable alone decides where expansion
            // stops.
            return true;
        }
        
        public Object[] getChildren(Object discovery) {
            BIqLearnPointEntry[] res = null;
            try {
                // The manager is marked busy while the device is queried. exitBusy sits in finally
                // so the busy state is cleared even when getChildren throws, and that exception
                // then reaches the caller.
                getManager().enterBusy();
                BIPointFolder pointFolder = (BIPointFolder) getCurrentValue();
                BIqDevice device = (BIqDevice) pointFolder.getDevice();
                // The clicked entry is passed both as receiver and as parent argument, along with
                // the device found through the current point folder.
                res = ((BIqLearnPointEntry)(discovery)).getChildren(device, (BIqLearnPointEntry)(discovery));
            } finally {
                getManager().exitBusy();
            }
            
            return res;
        }
        
        /**
         * Entry matches an existing point whose proxy address is the entry's item.
         */
        public boolean isExisting(Object discovery, BComponent component) {
            // Only control points with an IQ proxy can match, and the match is an exact string
            // comparison. For example, an entry with item "A1" matches a point whose proxy address
            // is "A1" but not one whose address is "a1".
            if (component instanceof BControlPoint) {
                BIqLearnPointEntry learnEntry = (BIqLearnPointEntry) discovery;
                BControlPoint controlPoint = (BControlPoint) component;
                BAbstractProxyExt abstractProxy = controlPoint.getProxyExt();
                if (abstractProxy instanceof BIqProxyExt) {
                    BIqProxyExt iqProxy = (BIqProxyExt) abstractProxy;
                    return iqProxy.getAddress().equals(learnEntry.getItem());
                }
            }
            return false;
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.baja.workbench.mgr.MgrLearn#getIcon(java.lang.Object)
         */
        public BImage getIcon(Object discovery) {
            BIqLearnPointEntry disc = (BIqLearnPointEntry) discovery;
            // Uses the same data type codes as toTypes; an unknown code yields no icon.
            switch (disc.getDataType()) {
                case 0:
                    return booleanIcon;
                case 1:
                    return numericIcon;
                case 2:
                    return enumIcon;
                case 3:
                    return stringIcon;
                default:
                    return null;
            }
        }

        @Override
        public void jobComplete(BJob job) {
            // The base handling runs first. The finished job is then passed as the component whose
            // BIqLearnPointEntry children become the learn roots.
            super.jobComplete(job);
            updateLearnData(job);
        }

    }

    class State extends MgrState {

        @Override
        protected void saveForOrd(BAbstractManager mgr) {
           super.saveForOrd(mgr);
           BIqPointManager pointManager = (BIqPointManager) mgr;
           lastEntry = pointManager.lastEntry;
        }

        @Override
        protected void restoreForOrd(BAbstractManager mgr) {
            super.restoreForOrd(mgr);
            BIqPointManager manager = (BIqPointManager) mgr;
            // Roots are restored only when something was saved, so an empty state leaves the learn
            // table as it is.
            if (lastEntry != null) {
                manager.lastEntry = lastEntry;
                manager.getLearn().updateRoots(lastEntry);
            }
        }

        /**
         * Holds the saved roots between saveForOrd and restoreForOrd for one ord.
         */
        BIqLearnPointEntry[] lastEntry = null;
    }

    // Shared by every manager instance. The lexicon is resolved through BIqDeviceManager's class,
    // so point option labels and dialog titles come from that module.
    static Lexicon lex = Lexicon.make(BIqDeviceManager.class);
    static BImage booleanIcon = BImage.make("module://icons/x16/control/booleanPoint.png");
    static BImage numericIcon = BImage.make("module://icons/x16/control/numericPoint.png");
    static BImage enumIcon = BImage.make("module://icons/x16/control/enumPoint.png");
    static BImage stringIcon = BImage.make("module://icons/x16/control/stringPoint.png");

    // Filled on the first getDeviceExt call and never reset afterwards.
    private BIqPointDeviceExt deviceExt;

    // Most recent learn roots, written by updateLearnData and State and read by State.saveForOrd.
    BIqLearnPointEntry[] lastEntry = null;

    MgrColumn colPath = new MgrColumn.Path(MgrColumn.UNSEEN);
    MgrColumn colName = new MgrColumn.Name();
    MgrColumn colType = new MgrColumn.Type();
    // Shows each point's string form under the heading "Out".
    MgrColumn colToString = new MgrColumn.ToString("Out", 0);
    // Property path columns reach into each point's proxy extension, so their cells read and edit
    // proxy properties rather than properties of the point itself.
    MgrColumn colEnabled = new MgrColumn.PropPath(new Property[] { BControlPoint.proxyExt, BProxyExt.enabled }, 3);
    MgrColumn colFacets = new MgrColumn.PropPath(new Property[] { BControlPoint.facets }, 3);
    MgrColumn colTuning = new MgrColumn.PropPath(new Property[] { BControlPoint.proxyExt, BProxyExt.tuningPolicyName }, 1);
    MgrColumn colConversion = new MgrColumn.PropPath(new Property[] { BControlPoint.proxyExt, BProxyExt.conversion }, 3);
    MgrColumn colFaultCause = new MgrColumn.PropPath(new Property[] { BControlPoint.proxyExt, BProxyExt.faultCause });
    MgrColumn colReadValue = new MgrColumn.PropPath(new Property[] { BControlPoint.proxyExt, BProxyExt.readValue }, MgrColumn.UNSEEN);
    MgrColumn colWriteValue = new MgrColumn.PropPath(new Property[] { BControlPoint.proxyExt, BProxyExt.writeValue }, MgrColumn.UNSEEN);
    
    // Also written by toRow, which is how a learned item becomes the new point's IQ proxy address.
    MgrColumn colAddress = new MgrColumn.PropPath(new Property[] { BControlPoint.proxyExt, BIqProxyExt.address }, 1);
    // Also written by toRow from the entry's description, so added points carry the discovered
    // description on their proxy.
    MgrColumn colDesc = new MgrColumn.PropPath(new Property[] { BControlPoint.proxyExt, BIqProxyExt.description }, 3);

    // Order of this array is the column order of the database table, and Model.makeColumns returns
    // it unchanged.
    MgrColumn[] cols = { colPath, colName, colType, colToString, colAddress, colDesc, colEnabled, colFacets, colTuning, colConversion, colFaultCause, colReadValue, colWriteValue };

}
