-- The database of the submittals and cut-sheet modules: run once when the database is new.
-- Names as the code spells them; unquoted, so H2 keeps them upper case as the code's SQL expects.

-- == user context, login, supervisor (istad.chs, istad.chs.supervisor) ==
CREATE TABLE CHSC_TERRITORY (TerritoryID VARCHAR(20) NOT NULL PRIMARY KEY, Name VARCHAR(255), SubmittalTag VARCHAR(255),
    OutputHeader BLOB, OutputFooter BLOB, WebLogo BLOB);
-- Password: SHA-256 of the password, in hex.
CREATE TABLE CHSC_USERS (UserID VARCHAR(50) NOT NULL PRIMARY KEY, Password VARCHAR(64), FullName VARCHAR(255),
    FirstName VARCHAR(100), MiddleName VARCHAR(100), LastName VARCHAR(100), Initials VARCHAR(10), DisplayID VARCHAR(50),
    Active CHAR(1), Quoter CHAR(1), CSR CHAR(1), AgencyUser CHAR(1), TerritoryID VARCHAR(20));
-- Access bits of a user per area (a bit mask; -1 holds every bit).
CREATE TABLE CHSC_USERACCESS (UserID VARCHAR(50) NOT NULL, Area INT NOT NULL, Bits INT NOT NULL, PRIMARY KEY (UserID, Area));
-- Territories a user may see besides the assigned one.
CREATE TABLE CHSC_USERTERRITORY (UserID VARCHAR(50) NOT NULL, TerritoryID VARCHAR(20) NOT NULL, PRIMARY KEY (UserID, TerritoryID));
CREATE TABLE CHSC_PREFERENCES (VarName VARCHAR(255) NOT NULL PRIMARY KEY, VarValue VARCHAR(4000));
CREATE TABLE CHSC_USERPREFERENCES (UserID VARCHAR(50) NOT NULL, VarName VARCHAR(255) NOT NULL, VarValue VARCHAR(4000),
    PRIMARY KEY (UserID, VarName));
CREATE TABLE CHSC_MANUFACTURERS (ManufacturerID VARCHAR(50) NOT NULL PRIMARY KEY, DisplayID VARCHAR(50),
    ManufacturerName VARCHAR(255), MailCity VARCHAR(100), MailState VARCHAR(50), MailZip VARCHAR(20), Active CHAR(1),
    IngenID VARCHAR(50), CutSheetArchive INT, CutSheetWarning INT, WWW VARCHAR(255), ParentManufacturerID VARCHAR(50));
CREATE TABLE CHSC_MANUFACTURER_REPED_AT (ManufacturerID VARCHAR(50) NOT NULL, TerritoryID VARCHAR(20) NOT NULL,
    PRIMARY KEY (ManufacturerID, TerritoryID));
CREATE TABLE CHSC_MANUFACTURER_PHONE (ManufacturerID VARCHAR(50) NOT NULL, Kind VARCHAR(50) NOT NULL, PhoneNumber VARCHAR(255),
    PRIMARY KEY (ManufacturerID, Kind));
CREATE TABLE CHSC_DISTRIBUTORS (DistributorID VARCHAR(50) NOT NULL PRIMARY KEY, DistributorName VARCHAR(255), Role VARCHAR(100),
    EMail VARCHAR(255), Logo BLOB);
CREATE TABLE CHSC_ACCOUNT (AccountID VARCHAR(50) NOT NULL PRIMARY KEY, AccountName VARCHAR(255));

-- == submittals, pages, images, catalogs (istad.chs.submittals) ==
CREATE TABLE CHSC_SUBMITTAL (DBID VARCHAR(20) NOT NULL, SubmittalID INT NOT NULL, Project VARCHAR(255), Location VARCHAR(255),
    LocationState VARCHAR(50), Notes VARCHAR(4000), Remarks VARCHAR(4000), SubmittalFooter VARCHAR(1000), FrontAndBack VARCHAR(1),
    CreateTerritoryID VARCHAR(20), CreateDate TIMESTAMP, CreateUser VARCHAR(50), UpdateDate TIMESTAMP, UpdateUser VARCHAR(50),
    SubmittedBy VARCHAR(50), SubmitedOn TIMESTAMP, BidDate TIMESTAMP, IntialItemCount INT, IntialItemMatch INT, DataVersion INT,
    ParentType INT, ParentDBID VARCHAR(20), ParentID INT, CustomerDistributorID VARCHAR(50), CustomerContactDBID VARCHAR(20),
    CustomerContactID INT, Specifier1Role VARCHAR(100), Specifier1DistributorID VARCHAR(50), Specifier1ContactDBID VARCHAR(20),
    Specifier1ContactID INT, Specifier2Role VARCHAR(100), Specifier2DistributorID VARCHAR(50), Specifier2ContactDBID VARCHAR(20),
    Specifier2ContactID INT, AttachedDrawings VARCHAR(1), AttachedPrints VARCHAR(1), AttachedPlans VARCHAR(1),
    AttachedSpecifications VARCHAR(1), AttachedInformation VARCHAR(1), AttachedSubmittals VARCHAR(1), AttachedOther VARCHAR(255),
    ForPriorApproval VARCHAR(1), ForApproval VARCHAR(1), ForApprovalAsSubmitted VARCHAR(1), ForApprovalAsNoted VARCHAR(1),
    ForResubmittalForApproval VARCHAR(1), ForCorrections VARCHAR(1), ForYourUse VARCHAR(1), ForReviewAndComment VARCHAR(1),
    ForRecord VARCHAR(1), ForBidsDueOn VARCHAR(1), ForOther VARCHAR(255), LockedBy VARCHAR(50), PRIMARY KEY (DBID, SubmittalID));
-- One row per page of a bill-of-material line (SetNumber); LineUID keeps a page through renumbering.
CREATE TABLE CHSC_PAGE (DBID VARCHAR(20) NOT NULL, SubmittalID INT NOT NULL, LineUID INT NOT NULL, SetNumber INT, PageNumber INT,
    ImageDBID VARCHAR(20), ImageID INT, ImageX INT, ImageY INT, ImageScale DECIMAL(12,6), Template VARCHAR(1), Quantity INT,
    Type VARCHAR(50), ManufacturerID VARCHAR(50), PartNumber VARCHAR(255), Description VARCHAR(4000), Notes VARCHAR(4000),
    LeadTime VARCHAR(100), ActionCode INT, Voltage VARCHAR(100), Finish VARCHAR(100), WLamp VARCHAR(100), SpecifierStatus INT,
    ParentType INT, ParentDBID VARCHAR(20), ParentID INT, ParentLineUID INT, AttachmentID INT, AttachmentPage INT,
    PRIMARY KEY (DBID, SubmittalID, LineUID));
CREATE TABLE CHSC_HIGHLIGHT (DBID VARCHAR(20) NOT NULL, SubmittalID INT NOT NULL, LineUID INT NOT NULL, HighlightSequence INT NOT NULL,
    ObjectID INT, PosX INT, PosY INT, Width INT, Height INT, ColorR INT, ColorG INT, ColorB INT, ColorA INT, Border INT,
    BorderColorR INT, BorderColorG INT, BorderColorB INT, TextValue VARCHAR(4000), Font VARCHAR(100), FontStyle INT, FontSize INT,
    FontColorR INT, FontColorG INT, FontColorB INT, HJustification INT, VJustification INT,
    PRIMARY KEY (DBID, SubmittalID, LineUID, HighlightSequence));
CREATE TABLE CHSC_SUBMITTALSTAMPS (Stamp VARCHAR(255) NOT NULL PRIMARY KEY, StampData VARCHAR(4000), TextValue VARCHAR(4000),
    ColorR INT, ColorG INT, ColorB INT, ColorA INT, Border INT, BorderColorR INT, BorderColorG INT, BorderColorB INT,
    BorderColorA INT, Font VARCHAR(100), FontStyle INT, FontSize INT, FontColorR INT, FontColorG INT, FontColorB INT,
    HJustification INT, VJustification INT);
CREATE TABLE CHSC_SUBMITTAL_ATTACHMENTS (DBID VARCHAR(20) NOT NULL, SubmittalID INT NOT NULL, AttachmentID INT NOT NULL,
    Description VARCHAR(255), FileName VARCHAR(255), Attachment BLOB, ContactDBID VARCHAR(20), ContactID INT,
    ManufacturerID VARCHAR(50), DistributorID VARCHAR(50), Source VARCHAR(50), Specialization VARCHAR(100), ShowOnWeb VARCHAR(1),
    UpdateDate TIMESTAMP, UpdateUserID VARCHAR(50), PRIMARY KEY (DBID, SubmittalID, AttachmentID));
-- One catalog page: FullImage is a one-page PDF; Active 'N' is archived.
CREATE TABLE CHSC_IMAGE (DBID VARCHAR(20) NOT NULL, ImageID INT NOT NULL, ManufacturerID VARCHAR(50), CatalogID VARCHAR(100),
    SectionID VARCHAR(100), PageID VARCHAR(255), PNMask VARCHAR(255), PageNumber INT, Landscape VARCHAR(1), Active VARCHAR(1),
    ImageX INT, ImageY INT, ImageScale DECIMAL(12,6), URL VARCHAR(2000), Signature VARCHAR(255), CreateDate TIMESTAMP,
    CreateUser VARCHAR(50), FullImage BLOB, PRIMARY KEY (DBID, ImageID));
CREATE TABLE CHSC_HIMAGE (DBID VARCHAR(20) NOT NULL, HImageID INT NOT NULL, ImageDBID VARCHAR(20), ImageID INT,
    ManufacturerID VARCHAR(50), CatalogID VARCHAR(100), SectionID VARCHAR(100), PageID VARCHAR(255), PNMask VARCHAR(255),
    PageNumber INT, ImageX INT, ImageY INT, ImageScale DECIMAL(12,6), Active VARCHAR(1), CreateDate TIMESTAMP, CreateUser VARCHAR(50),
    PRIMARY KEY (DBID, HImageID));
CREATE TABLE CHSC_HIMAGEHIGHLIGHT (DBID VARCHAR(20) NOT NULL, HImageID INT NOT NULL, HighlightSequence INT NOT NULL, ObjectID INT,
    PosX INT, PosY INT, Width INT, Height INT, ColorR INT, ColorG INT, ColorB INT, ColorA INT, Border INT, BorderColorR INT,
    BorderColorG INT, BorderColorB INT, TextValue VARCHAR(4000), Font VARCHAR(100), FontStyle INT, FontSize INT, FontColorR INT,
    FontColorG INT, FontColorB INT, HJustification INT, VJustification INT, Segment INT, PartSegment VARCHAR(255),
    PRIMARY KEY (DBID, HImageID, HighlightSequence));
-- Column order matters: the code back-fills both with INSERT ... SELECT and no column list.
CREATE TABLE CHSC_CATALOG (ManufacturerID VARCHAR(50) NOT NULL, CatalogID VARCHAR(100) NOT NULL, Description VARCHAR(255),
    CreateDate TIMESTAMP, Archived VARCHAR(1), PRIMARY KEY (ManufacturerID, CatalogID));
CREATE TABLE CHSC_SECTION (ManufacturerID VARCHAR(50) NOT NULL, CatalogID VARCHAR(100) NOT NULL, SectionID VARCHAR(100) NOT NULL,
    Description VARCHAR(255), PRIMARY KEY (ManufacturerID, CatalogID, SectionID));

-- == quotes, orders, contacts, projects (istad.chs.quotes, .orders, .contacts, .projects) ==
CREATE TABLE CHSC_QUOTE (DBID VARCHAR(20) NOT NULL, QuoteID INT NOT NULL, QuoteNumber VARCHAR(50), Project VARCHAR(255),
    Location VARCHAR(255), LocationState VARCHAR(50), CreateTerritoryID VARCHAR(20), BidDate TIMESTAMP, RADate TIMESTAMP,
    QuoterUserID VARCHAR(50), Status INT, DistributorID VARCHAR(50), ATTContactDBID VARCHAR(20), ATTContactID INT,
    ParentDBID VARCHAR(20), ParentID INT, ParentSubID INT, PRIMARY KEY (DBID, QuoteID));
CREATE TABLE CHSC_QUOTELINE (DBID VARCHAR(20) NOT NULL, QuoteID INT NOT NULL, LineUID INT NOT NULL, LineNumber INT,
    LineType VARCHAR(10), Type VARCHAR(50), ManufacturerID VARCHAR(50), PartNumber VARCHAR(255), Finish VARCHAR(100),
    Voltage VARCHAR(100), Description VARCHAR(4000), LineNote VARCHAR(4000), LeadTime VARCHAR(100), BaseQuantity DECIMAL(18,4),
    PRIMARY KEY (DBID, QuoteID, LineUID));
CREATE TABLE CHSC_QUOTECONTACT (DBID VARCHAR(20) NOT NULL, QuoteID INT NOT NULL, LineNumber INT NOT NULL, Role VARCHAR(100),
    DistributorID VARCHAR(50), ContactDBID VARCHAR(20), ContactID INT, PRIMARY KEY (DBID, QuoteID, LineNumber));
CREATE TABLE CHSC_QUOTEDISTRIBUTOR (DBID VARCHAR(20) NOT NULL, QuoteID INT NOT NULL, DistributorID VARCHAR(50) NOT NULL,
    Selected CHAR(1), PRIMARY KEY (DBID, QuoteID, DistributorID));
CREATE TABLE CHSC_QUOTEDISTRIBUTORCONTACT (DBID VARCHAR(20) NOT NULL, QuoteID INT NOT NULL, DistributorID VARCHAR(50) NOT NULL,
    ContactDBID VARCHAR(20) NOT NULL, ContactID INT NOT NULL, PRIMARY KEY (DBID, QuoteID, DistributorID, ContactDBID, ContactID));
CREATE TABLE CHSC_QUOTEDISTRIBUTORSUPPLYER (DBID VARCHAR(20) NOT NULL, QuoteID INT NOT NULL, DistributorID1 VARCHAR(50) NOT NULL,
    DistributorID2 VARCHAR(50), Selected CHAR(1));
CREATE TABLE CHSC_QUOTELINEQUANTITY (DBID VARCHAR(20) NOT NULL, QuoteID INT NOT NULL, DistributorID1 VARCHAR(50) NOT NULL,
    DistributorID2 VARCHAR(50), LineNumber INT NOT NULL, Quantity DECIMAL(18,4));
CREATE TABLE CHSC_QUOTE_ATTACHMENTS (DBID VARCHAR(20) NOT NULL, QuoteID INT NOT NULL, AttachmentID INT NOT NULL,
    Description VARCHAR(255), FileName VARCHAR(255), Attachment BLOB, UpdateDate TIMESTAMP, UpdateUserID VARCHAR(50),
    PRIMARY KEY (DBID, QuoteID, AttachmentID));
CREATE TABLE CHSC_QUOTE_STATUS (QuoteStatusID INT NOT NULL PRIMARY KEY, Name VARCHAR(100), CalculateAsWin CHAR(1),
    OnSubmittal CHAR(1));
CREATE TABLE CHSC_PO (DBID VARCHAR(20) NOT NULL, POID INT NOT NULL, PONumber VARCHAR(50), Project VARCHAR(255),
    CreateTerritoryID VARCHAR(20), ParentType INT, ParentDBID VARCHAR(20), ParentID INT, DistributorID VARCHAR(50),
    DSTContactDBID VARCHAR(20), DSTContactID INT, MFGContactDBID VARCHAR(20), MFGContactID INT, PRIMARY KEY (DBID, POID));
CREATE TABLE CHSC_POLINE (DBID VARCHAR(20) NOT NULL, POID INT NOT NULL, LineUID INT NOT NULL, LineNumber INT, LineType VARCHAR(10),
    Cancelled CHAR(1), Quantity INT, FixtureType VARCHAR(50), ManufacturerID VARCHAR(50), PartNumber VARCHAR(255),
    Description VARCHAR(4000), LineNote VARCHAR(4000), PRIMARY KEY (DBID, POID, LineUID));
CREATE TABLE CHSC_POCONTACT (DBID VARCHAR(20) NOT NULL, POID INT NOT NULL, LineNumber INT NOT NULL, DistributorID VARCHAR(50),
    ContactDBID VARCHAR(20), ContactID INT, PRIMARY KEY (DBID, POID, LineNumber));
CREATE TABLE CHSC_PO_ATTACHMENTS (DBID VARCHAR(20) NOT NULL, POID INT NOT NULL, AttachmentID INT NOT NULL,
    Description VARCHAR(255), FileName VARCHAR(255), Attachment BLOB, UpdateDate TIMESTAMP, UpdateUserID VARCHAR(50),
    PRIMARY KEY (DBID, POID, AttachmentID));
CREATE TABLE CHSC_CONTACTS (DBID VARCHAR(20) NOT NULL, ContactID INT NOT NULL, FirstName VARCHAR(100), LastName VARCHAR(100),
    CompanyName VARCHAR(255), Role VARCHAR(100), EMail VARCHAR(255), PhoneNumber VARCHAR(50), DistributorID VARCHAR(50),
    ManufacturerID VARCHAR(50), PRIMARY KEY (DBID, ContactID));
CREATE TABLE CHSC_PROJECTBIDPACKAGE (DBID VARCHAR(20) NOT NULL, ProjectID INT NOT NULL, BidPackageID INT NOT NULL,
    PRIMARY KEY (DBID, ProjectID, BidPackageID));
CREATE TABLE CHSC_PROJECTBIDFOLLOWUP (DBID VARCHAR(20) NOT NULL, ProjectID INT NOT NULL, BidPackageID INT NOT NULL,
    DistributorID VARCHAR(50) NOT NULL, SubmittedOn TIMESTAMP, SubmittedToContactDBID VARCHAR(20), SubmittedToContactID INT,
    PRIMARY KEY (DBID, ProjectID, BidPackageID, DistributorID));

-- == program tables (ingen.oasis.*) ==
-- interapp.supervisor.SyncTrigger: rows changed, for the database synchronisation
CREATE TABLE OASIS_SYNC_CHANGES (TableName VARCHAR(64), DBID VARCHAR(32), ID INT, SubID INT, Kind INT, ChangeAction INT, ChangeDate TIMESTAMP);

-- == seed ==
INSERT INTO CHSC_TERRITORY (TerritoryID, Name, SubmittalTag) VALUES ('HQ', 'Head office', '');
-- User admin, password admin, holding every access bit of every area the program checks.
INSERT INTO CHSC_USERS (UserID, Password, FullName, FirstName, LastName, Initials, DisplayID, Active, Quoter, CSR, AgencyUser,
    TerritoryID) VALUES ('admin', '8c6976e5b5410415bde908bd4dee15dfb167a9c873fc4bb8a81f6f2ab448a918', 'Administrator',
    'Admin', 'Administrator', 'AD', 'ADMIN', 'Y', 'Y', 'Y', 'Y', 'HQ');
INSERT INTO CHSC_USERACCESS (UserID, Area, Bits) VALUES ('admin', 64, -1);
INSERT INTO CHSC_USERACCESS (UserID, Area, Bits) VALUES ('admin', 256, -1);
INSERT INTO CHSC_USERACCESS (UserID, Area, Bits) VALUES ('admin', 1024, -1);
INSERT INTO CHSC_USERACCESS (UserID, Area, Bits) VALUES ('admin', 1048576, -1);
