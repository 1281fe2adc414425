// Checks the viewer page in headless Chromium with the viewer script's stand-in: the prompt answered,
// the first page, the next page, a group of the tree and a CSV export; then one pass of the boolean
// search wizard (the fields to display, a condition, the results).
// usage: node viewer-check.js <webapp URL ending in a slash>; exits non-zero when a step fails.
const { chromium } = require('playwright-core');
const fs = require('fs');
const os = require('os');
const path = require('path');

const base = process.argv[2];

/** Waits until the report page frame shows all the texts; answers its text. */
async function pageShows(page, ...texts) {
    let text = '';
    for (let i = 0; i < 100; i++) {
        text = await page.evaluate(() => {
            const frame = document.getElementById('OrdersViewer_page');
            const doc = frame && frame.contentDocument;
            return doc && doc.body ? doc.body.innerText.replace(/\s+/g, ' ') : '';
        });
        if (texts.every(t => text.includes(t))) {
            return text;
        }
        await page.waitForTimeout(100);
    }
    throw new Error('the page frame does not show ' + texts.join(' / ') + ': ' + text.slice(0, 300));
}

(async () => {
    const browser = await chromium.launch({ executablePath: '/usr/bin/chromium',
        args: ['--no-sandbox', '--disable-gpu', '--disable-quic', '--no-first-run', '--disable-background-networking',
            '--disable-component-update', '--disable-sync'] });
    try {
        const page = await (await browser.newContext({ acceptDownloads: true })).newPage();
        const errors = [];
        page.on('pageerror', e => errors.push(e.message));
        await page.goto(base + 'viewer.jsp');

        await page.fill('input[name^="crvprompt-"]', '100');
        await page.click('#OrdersViewer_promptOK');
        await pageShows(page, 'East Customers Austria 1001 Danube Steel', 'Page 1 of 4');

        await page.click('#OrdersViewer_toptoolbar_nextPg');
        await pageShows(page, '1007 Nord Fisk 2024-10-02 746.77', 'Page 2 of 4');

        await page.click('.crv-tree-label:text-is("West")');
        await pageShows(page, 'West Customers France 1004 Loire Cheese', 'Page 3 of 4');

        await page.click('#OrdersViewer_toptoolbar_export');
        await page.selectOption('#OrdersViewer_exportUI_format', 'characterSeparatedValues');
        const download = page.waitForEvent('download', { timeout: 10000 });
        await page.click('#OrdersViewer_exportUI_ok');
        const dir = fs.mkdtempSync(path.join(os.tmpdir(), 'viewer-'));
        await (await download).saveAs(path.join(dir, 'export.csv'));
        const csv = fs.readFileSync(path.join(dir, 'export.csv'), 'utf8');
        fs.rmSync(dir, { recursive: true });
        if (!/^region,country,Order,Customer,Date,Amount\r?\nEast,Austria,1001,Danube Steel,2024-03-13,365.19\r?\n/.test(csv)) {
            throw new Error('the export is not the CSV of the report: ' + csv.slice(0, 200));
        }

        await page.goto(base + 'booleanSearch.jsp');
        await page.click('a[title="Select fields"]');
        await page.click('input[value="<<"]');
        await page.selectOption('#unselectedFields', ['customer', 'amount']);
        await page.click('input[value=">"]');
        await page.click('a[title="Choose a formula"]');
        await page.selectOption('#FormulaField0', { label: '{amount}' });
        await page.selectOption('#FormulaOp0', { label: 'is greater than' });
        await page.fill('#FormulaValue0', '2000');
        await page.click('a[title="View results"]');
        await page.waitForSelector('th.crsearchresults');
        const results = (await page.$$eval('.crsearchresults', cells => cells.map(c => c.innerText.trim()))).join(' ');
        if (results !== 'customer amount Danube Steel 2,051.46 Nord Fisk 2,431.68 Olea Farms 2,111.94 Olea Farms 2,423.95 '
            + 'Thames Books 2,322.32') {
            throw new Error('the search wizard does not show the orders over 2000: ' + results);
        }
        if (errors.length > 0) {
            throw new Error('script errors: ' + errors.join('; '));
        }
        console.log('viewer page checked in Chromium');
    } finally {
        await browser.close();
    }
})().catch(e => {
    console.error(e.message);
    process.exit(1);
});
